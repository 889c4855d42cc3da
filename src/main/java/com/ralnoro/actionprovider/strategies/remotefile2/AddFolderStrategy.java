/*
 * Adds to the toolbar base the current location, read through the util's getCurrentLocation, and
 * the filter's component as dynamic values. It gives each action an AddFolderCommand built from
 * the same addFolder text as its label, and passes the base status through the util's
 * up-restriction check.
 */
package com.ralnoro.actionprovider.strategies.remotefile2;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.actionprovider.util.remotefile2.SwingRemoteFileActionUtil;
import com.ralnoro.swing.models.remotefileselector2.rmi.AddFolderCommand;
import com.ralnoro.swing.visuals.remotefileselector2.RB;
import java.util.Locale;

/**
 * Strategy of the selector's "new folder" toolbar action: it gets the current location and the view, and
 * is disabled at the root.
 */
public class AddFolderStrategy extends BaseToolBarStrategy {
    public AddFolderStrategy(boolean swing, RemoteFileActionUtil util) {
        super(swing, util);
    }

    protected void initialize() {
        super.initialize();
        addDynamicValueInfo("fullyQualifiedLocation", "getCurrentLocation", null);
        // No method name, so the value comes from the filter's own "component" attribute.
        addDynamicValueInfo("component", null, null, null);
    }

    protected void initializeActionAttributes(BaseAction action, String areaID, Locale locale) {
        super.initializeActionAttributes(action, areaID, locale);
        // Each action set up gets its own command, holding the localized text.
        action.setCommand(new AddFolderCommand(RB.getStringResource(RB_KEY, "addFolder.txt", locale)));
    }

    public void setLocaleDependentDefaultAttributes(BaseAction action, String areaID, Locale locale) {
        setLabel(action, "addFolder.txt", locale);
    }

    public int getActionStatus(BaseAction action, ActionSupportFilter filter) {
        // The base status is computed first, which also sets the dynamic values, and the util then
        // decides from the filter whether to keep it.
        return ((SwingRemoteFileActionUtil) getUtilObject()).getDisabledIfUpRestricted(filter, super.getActionStatus(action, filter));
    }
}

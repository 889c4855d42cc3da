package com.ralnoro.actionprovider.strategies.remotefile2;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.commands.remotefileselector2.NavigateCommand;
import java.util.Locale;

/**
 * Base of the strategies whose action moves the selector's model to another location (or filter) with a
 * NavigateCommand of the given kind.
 */
public abstract class NavigationStrategy extends BaseToolBarStrategy {
    private final int navigation;
    private final String labelKey;

    protected NavigationStrategy(boolean swing, RemoteFileActionUtil util, int navigation, String labelKey) {
        super(swing, util);
        this.navigation = navigation;
        this.labelKey = labelKey;
    }

    protected void initializeActionAttributes(BaseAction action, String areaID, Locale locale) {
        super.initializeActionAttributes(action, areaID, locale);
        action.setCommand(new NavigateCommand(navigation));
        action.putValue("model", null);
    }

    public void setLocaleDependentDefaultAttributes(BaseAction action, String areaID, Locale locale) {
        setLabel(action, labelKey + ".txt", locale);
    }
}

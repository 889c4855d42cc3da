/*
 * Toggles between two view names on each run and announces the new one as "viewType" in an event
 * whose source is this action.
 */
package com.ralnoro.swing.visuals.remotefileselector2.actions;

import com.ralnoro.actionprovider.ActionProviderEvent;
import com.ralnoro.actionprovider.SwingAction;
import com.ralnoro.actionprovider.SwingActionProvider;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

/**
 * Switches the selector between its detail view (the first) and its list view.
 */
public class ViewSelectionAction extends SwingAction {
    /**
     * Each instance keeps its own state; starting at Detail, the first run announces List and the
     * second Detail.
     */
    private String viewType = "Detail";

    public ViewSelectionAction() {
        setActionType("VIEW_SELECTION_ACTION");
        setCustom(false);
    }

    public void actionPerformed(ActionEvent event) {
        viewType = "Detail".equals(viewType) ? "List" : "Detail";
        Map<String, String> info = new HashMap<String, String>(1);
        info.put("viewType", viewType);
        ((SwingActionProvider) getActionProvider()).fireContentsChanged(new ActionProviderEvent(this, info));
    }
}

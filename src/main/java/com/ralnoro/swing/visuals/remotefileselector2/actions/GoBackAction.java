package com.ralnoro.swing.visuals.remotefileselector2.actions;

import com.ralnoro.actionprovider.SwingAction;

/**
 * The selector's "back" toolbar action; its strategy gives it the command that returns to the location
 * visited before.
 */
public class GoBackAction extends SwingAction {
    public GoBackAction() {
        setActionType("GO_BACK_ACTION");
        setCustom(false);
    }
}

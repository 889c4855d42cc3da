/*
 * Builds on the navigation base with the BACK command and the "goBack" label key, and disables the
 * action unless the model has a non-empty location history.
 */
package com.ralnoro.actionprovider.strategies.remotefile2;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.actionprovider.util.remotefile2.SwingRemoteFileActionUtil;
import com.ralnoro.commands.remotefileselector2.NavigateCommand;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;

/**
 * Strategy of going back to the location visited before; disabled when there is none.
 */
public class GoBackStrategy extends NavigationStrategy {
    public GoBackStrategy(boolean swing, RemoteFileActionUtil util) {
        super(swing, util, NavigateCommand.BACK, "goBack");
    }

    public int getActionStatus(BaseAction action, ActionSupportFilter filter) {
        // The base status is kept only when the model has history to go back to.
        int status = super.getActionStatus(action, filter);
        Object model = ((SwingRemoteFileActionUtil) getUtilObject()).getRemoteFileServerModel(filter);
        // A model that is not a BaseRemoteFileModelInterface, null included, has no history to
        // read and is treated as DISABLED too, as is a freshly opened selector whose history is
        // still empty.
        if (!(model instanceof BaseRemoteFileModelInterface) || ((BaseRemoteFileModelInterface) model).getLocationHistory().isEmpty()) {
            return DISABLED;
        }
        return status;
    }
}

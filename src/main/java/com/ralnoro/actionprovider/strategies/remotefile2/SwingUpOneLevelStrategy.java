/*
 * Moves to the parent folder with NavigateCommand.UP, labelled through NavigationStrategy from
 * "upOneLevel.txt". The Swing util then lowers the inherited status wherever moving up is
 * restricted.
 */
package com.ralnoro.actionprovider.strategies.remotefile2;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.actionprovider.util.remotefile2.SwingRemoteFileActionUtil;
import com.ralnoro.commands.remotefileselector2.NavigateCommand;

/**
 * Strategy of going to the parent folder; disabled at the root.
 */
public class SwingUpOneLevelStrategy extends NavigationStrategy {
    public SwingUpOneLevelStrategy(boolean swing, RemoteFileActionUtil util) {
        super(swing, util, NavigateCommand.UP, "upOneLevel");
    }

    public int getActionStatus(BaseAction action, ActionSupportFilter filter) {
        int status = super.getActionStatus(action, filter);
        // getUtilObject must be a SwingRemoteFileActionUtil, otherwise the cast fails. When the
        // factory builds this strategy, it passes one.
        return ((SwingRemoteFileActionUtil) getUtilObject()).getDisabledIfUpRestricted(filter, status);
    }
}

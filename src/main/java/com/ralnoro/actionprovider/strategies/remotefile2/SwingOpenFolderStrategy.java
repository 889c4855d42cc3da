package com.ralnoro.actionprovider.strategies.remotefile2;

import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.commands.remotefileselector2.NavigateCommand;

/**
 * Strategy of opening a folder (the action's "path") of the selector's table.
 */
public class SwingOpenFolderStrategy extends NavigationStrategy {
    public SwingOpenFolderStrategy(boolean swing, RemoteFileActionUtil util) {
        super(swing, util, NavigateCommand.OPEN, "openFolder");
    }
}

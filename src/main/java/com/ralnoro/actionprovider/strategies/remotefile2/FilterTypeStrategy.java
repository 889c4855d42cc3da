package com.ralnoro.actionprovider.strategies.remotefile2;

import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.commands.remotefileselector2.NavigateCommand;

/**
 * Strategy of listing only the items of the chosen type (the action's "filterType").
 */
public class FilterTypeStrategy extends NavigationStrategy {
    public FilterTypeStrategy(boolean swing, RemoteFileActionUtil util) {
        super(swing, util, NavigateCommand.FILTER, "filterType");
    }
}

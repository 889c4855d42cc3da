package com.ralnoro.actionprovider.strategies.remotefile2;

import com.ralnoro.actionprovider.strategies.BaseActionStrategy;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;

/**
 * Base of the strategies of the remote file selector's toolbar actions; they get the selector's "model".
 */
public class BaseToolBarStrategy extends BaseActionStrategy {
    public BaseToolBarStrategy() {
        this(true, new RemoteFileActionUtil());
    }

    public BaseToolBarStrategy(boolean swing, RemoteFileActionUtil util) {
        super(swing, util);
    }

    protected void initialize() {
        super.initialize();
        addDynamicValueInfo("model", null, null, null);
    }
}

package com.ralnoro.actionprovider.strategies.relational;

import com.ralnoro.actionprovider.strategies.BaseActionStrategy;
import com.ralnoro.actionprovider.util.relational.RelationalActionUtil;

/**
 * Strategy of moving a table column by dragging its header.
 */
public class DragColumnStrategy extends BaseActionStrategy {
    public DragColumnStrategy(boolean swing, RelationalActionUtil util) {
        super(swing, util);
    }
}

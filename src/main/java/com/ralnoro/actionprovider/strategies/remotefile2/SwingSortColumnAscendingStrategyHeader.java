/*
 * Labels the column header area's ascending-sort action from the "sortAscending.txt" resource.
 * Because the class name contains "Sort", the strategy factory creates it through this
 * RelationalActionUtil constructor.
 */
package com.ralnoro.actionprovider.strategies.remotefile2;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.strategies.BaseActionStrategy;
import com.ralnoro.actionprovider.util.relational.RelationalActionUtil;
import java.util.Locale;

/**
 * Strategy of sorting a column ascending from its header.
 */
public class SwingSortColumnAscendingStrategyHeader extends BaseActionStrategy {
    public SwingSortColumnAscendingStrategyHeader(boolean swing, RelationalActionUtil util) {
        super(swing, util);
    }

    public void setLocaleDependentDefaultAttributes(BaseAction action, String areaID, Locale locale) {
        setLabel(action, "sortAscending.txt", locale);
    }
}

/*
 * Gives the data cell area's clear-sort action its label from "clearSort.txt". Its class name
 * contains "Sort", so the strategy factory builds it through the RelationalActionUtil constructor.
 */
package com.ralnoro.actionprovider.strategies.remotefile2;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.strategies.BaseActionStrategy;
import com.ralnoro.actionprovider.util.relational.RelationalActionUtil;
import java.util.Locale;

/**
 * Strategy of going back to the selector's own sort order.
 */
public class RemoteFileClearSortStrategy extends BaseActionStrategy {
    public RemoteFileClearSortStrategy(boolean swing, RelationalActionUtil util) {
        super(swing, util);
    }

    public void setLocaleDependentDefaultAttributes(BaseAction action, String areaID, Locale locale) {
        setLabel(action, "clearSort.txt", locale);
    }
}

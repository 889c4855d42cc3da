package com.ralnoro.actionprovider.strategies;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import java.util.Locale;

/**
 * Sets an action up and judges, for a filter, whether it is offered.
 */
public interface ActionStrategyInterface {
    int ENABLED = 0;
    int DISABLED = 1;
    int NOT_AVAILABLE = 2;

    void initializeAction(BaseAction action, String areaID, Locale locale);

    /** ENABLED, DISABLED or NOT_AVAILABLE. */
    int getActionStatus(BaseAction action, ActionSupportFilter filter);
}

/*
 * Builds the remote file selector's toolbar and type-filter actions. createDefaultActions asks for
 * four actions: back, up one level and view selection in the toolbar, then the type filter.
 * newActionInstance makes each one by looking up a strategy for its area and type in
 * SwingRemoteFileActionStrategyFactory, choosing an action class, and tying the strategy, type and
 * locale to the new action. registerDynamicValueInfo names "model" as the dynamic value of both
 * areas.
 */
package com.ralnoro.actionprovider.support.remotefileselector2;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.strategies.ActionStrategyInterface;
import com.ralnoro.actionprovider.strategies.remotefile2.SwingRemoteFileActionStrategyFactory;
import com.ralnoro.actionprovider.support.BaseSwingActionProviderSupport;
import com.ralnoro.swing.visuals.remotefileselector2.actions.GoBackAction;
import com.ralnoro.swing.visuals.remotefileselector2.actions.ViewSelectionAction;

/**
 * The remote file selector's toolbar (back, up one level, view switch) and type-filter actions, with the
 * generic strategies; the toolbar actions get the selector's model.
 */
public class BaseRemoteFileSelectorSupport extends BaseSwingActionProviderSupport {
    public BaseRemoteFileSelectorSupport(Class actionClass) {
        super(actionClass);
    }

    protected void registerDynamicValueInfo() {
        addDynamicValueInfo("TOOLBAR_AREA", "model", null, null, null, false);
        addDynamicValueInfo("FILTER_TYPE_AREA", "model", null, null, null, false);
    }

    protected void createDefaultActions() {
        createAndRegisterAction("TOOLBAR_AREA", "GO_BACK_ACTION");
        createAndRegisterAction("TOOLBAR_AREA", "UP_ONE_LEVEL_ACTION");
        createAndRegisterAction("TOOLBAR_AREA", "VIEW_SELECTION_ACTION");
        createAndRegisterAction("FILTER_TYPE_AREA", "FILTER_TYPE_ACTION");
    }

    public BaseAction newActionInstance(String areaType, String actionType) {
        ActionStrategyInterface strategy = SwingRemoteFileActionStrategyFactory.getActionStrategy(areaType, actionType, true);
        // With no strategy for the pair, null comes back before any action object is made.
        if (strategy == null) {
            return null;
        }
        BaseAction action;
        try {
            // Only GO_BACK_ACTION and VIEW_SELECTION_ACTION have their own classes. Any other
            // type, such as UP_ONE_LEVEL_ACTION or FILTER_TYPE_ACTION, is made through the
            // no-argument constructor of the class given to this support's constructor.
            if ("GO_BACK_ACTION".equals(actionType)) {
                action = new GoBackAction();
            } else if ("VIEW_SELECTION_ACTION".equals(actionType)) {
                action = new ViewSelectionAction();
            } else {
                action = (BaseAction) getActionClass().newInstance();
            }
        } catch (InstantiationException | IllegalAccessException e) {
            // A class that cannot be instantiated gives null, the same result as a missing
            // strategy.
            return null;
        }
        // The strategy and type are set on the action first, and initializeAction runs last with
        // the area and this support's locale.
        action.setActionStrategy(strategy);
        action.setActionType(actionType);
        strategy.initializeAction(action, areaType, getLocale());
        return action;
    }
}

/*
 * Supplies the remote file table's actions: one OPEN_FOLDER_ACTION in the drill-down area, then
 * the data-cell actions in the order getDataCellOrderList gives (cut, delete, rename).
 * newActionInstance pairs each area and type with a strategy from
 * SwingRemoteFileActionStrategyFactory and an action class, then ties the strategy, type and
 * locale to the action. The drill-down area's only dynamic value is "model"; the data-cell area
 * gets six.
 */
package com.ralnoro.actionprovider.support.remotefileselector2;

import com.ralnoro.actionprovider.ActionOrderList;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.strategies.ActionStrategyInterface;
import com.ralnoro.actionprovider.strategies.remotefile2.SwingRemoteFileActionStrategyFactory;
import com.ralnoro.actionprovider.support.BaseSwingActionProviderSupport;
import com.ralnoro.swing.visuals.remotefileselector2.actions.CutAction;
import com.ralnoro.swing.visuals.remotefileselector2.actions.DeleteAction;
import com.ralnoro.swing.visuals.remotefileselector2.actions.RenameAction;

/**
 * The actions of the remote file selector's table: opening a folder (drill-down) and the data-cell actions
 * of getDataCellOrderList, in that order.
 */
public class SwingRemoteFileSelectorTableViewSupport extends BaseSwingActionProviderSupport {
    public SwingRemoteFileSelectorTableViewSupport(Class actionClass) {
        super(actionClass);
    }

    protected ActionOrderList getDataCellOrderList() {
        // A new list is built on each call. createDefaultActions registers the data-cell actions
        // in this add order, so reordering these lines reorders them.
        ActionOrderList list = new ActionOrderList("ROOT_NAME", 3);
        list.add("CUT_ACTION");
        list.add("DELETE_ACTION");
        list.add("RENAME_ACTION");
        return list;
    }

    /** The actions get the selector's model; the data-cell ones also the view, table and selected item. */
    protected void registerDynamicValueInfo() {
        addDynamicValueInfo("DRILL_DOWN_AREA", "model", null, null, null, false);
        String[] names = { "model", "component", "table", "tableModel", "index", "node" };
        // The six names are registered for DATA_CELL_AREA one at a time, in array order.
        for (int i = 0; i < names.length; i++) {
            addDynamicValueInfo("DATA_CELL_AREA", names[i], null, null, null, false);
        }
    }

    protected void createDefaultActions() {
        createAndRegisterAction("DRILL_DOWN_AREA", "OPEN_FOLDER_ACTION");
        // OPEN_FOLDER_ACTION is registered before every data-cell action.
        for (String actionType : getDataCellOrderList().getActionTypes()) {
            createAndRegisterAction("DATA_CELL_AREA", actionType);
        }
    }

    public BaseAction newActionInstance(String areaType, String actionType) {
        ActionStrategyInterface strategy = SwingRemoteFileActionStrategyFactory.getActionStrategy(areaType, actionType, true);
        // With no strategy for the pair, null comes back before any action object is made.
        if (strategy == null) {
            return null;
        }
        BaseAction action;
        try {
            // DELETE_ACTION, CUT_ACTION and RENAME_ACTION have their own classes. Any other type,
            // such as OPEN_FOLDER_ACTION, is made through the no-argument constructor of the class
            // given to this support's constructor.
            if ("DELETE_ACTION".equals(actionType)) {
                action = new DeleteAction();
            } else if ("CUT_ACTION".equals(actionType)) {
                action = new CutAction();
            } else if ("RENAME_ACTION".equals(actionType)) {
                action = new RenameAction();
            } else {
                action = (BaseAction) getActionClass().newInstance();
            }
        } catch (InstantiationException | IllegalAccessException e) {
            // A class that cannot be instantiated gives null, the same result as a missing
            // strategy.
            return null;
        }
        action.setActionStrategy(strategy);
        action.setActionType(actionType);
        // The strategy and type are set first, and initializeAction runs last with the area and
        // this support's locale.
        strategy.initializeAction(action, areaType, getLocale());
        return action;
    }
}

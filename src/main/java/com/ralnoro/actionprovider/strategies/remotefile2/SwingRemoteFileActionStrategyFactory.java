/*
 * Maps an "AREA/ACTION" key, such as "TOOLBAR_AREA/GO_BACK_ACTION", to a strategy class and builds
 * that class reflectively with a Swing action util. The static block fills the class table once.
 * getActionStrategy then reads the table and, under the cache lock, either reuses a kept instance
 * or creates a new one, keeping it when asked to.
 */
package com.ralnoro.actionprovider.strategies.remotefile2;

import com.ralnoro.actionprovider.strategies.ActionStrategyInterface;
import com.ralnoro.actionprovider.strategies.relational.DragColumnStrategy;
import com.ralnoro.actionprovider.util.relational.RelationalActionUtil;
import com.ralnoro.actionprovider.util.relational.SwingRelationalActionUtil;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.actionprovider.util.remotefile2.SwingRemoteFileActionUtil;
import java.util.HashMap;
import java.util.Map;

/**
 * The strategies of the remote file selector's actions, by area and action type; cached instances are shared.
 */
public class SwingRemoteFileActionStrategyFactory {
    /**
     * Strategy class for each "AREA/ACTION" key; it is written only in the static block.
     */
    private static final Map<String, Class> strategies = new HashMap<String, Class>();
    /**
     * Instances built with isCache true, stored under the same key; every access synchronizes on
     * this map.
     */
    private static final Map<String, ActionStrategyInterface> cache = new HashMap<String, ActionStrategyInterface>();

    static {
        strategies.put("COLUMN_HEADER_AREA/SORT_COLUMN_ASCENDING_ACTION", SwingSortColumnAscendingStrategyHeader.class);
        strategies.put("COLUMN_HEADER_AREA/SORT_COLUMN_DESCENDING_ACTION", SwingSortColumnDescendingStrategyHeader.class);
        strategies.put("DATA_CELL_AREA/CLEAR_SORT_ACTION", RemoteFileClearSortStrategy.class);
        strategies.put("DATA_CELL_AREA/CUT_ACTION", CutStrategy.class);
        strategies.put("DATA_CELL_AREA/RENAME_ACTION", RenameStrategy.class);
        strategies.put("DATA_CELL_AREA/DELETE_ACTION", DeleteStrategy.class);
        strategies.put("DATA_CELL_AREA/PASTE_ACTION", PasteStrategy.class);
        strategies.put("DRILL_DOWN_AREA/OPEN_FOLDER_ACTION", SwingOpenFolderStrategy.class);
        strategies.put("TOOLBAR_AREA/UP_ONE_LEVEL_ACTION", SwingUpOneLevelStrategy.class);
        strategies.put("TOOLBAR_AREA/GO_BACK_ACTION", GoBackStrategy.class);
        strategies.put("TOOLBAR_AREA/ADD_FOLDER_ACTION", AddFolderStrategy.class);
        strategies.put("TOOLBAR_AREA/VIEW_SELECTION_ACTION", ViewSelectionStrategy.class);
        strategies.put("FILTER_TYPE_AREA/FILTER_TYPE_ACTION", FilterTypeStrategy.class);
        strategies.put("DRAG_COLUMN_AREA/DRAG_COLUMN_ACTION", DragColumnStrategy.class);
    }

    /** The strategy of the action type in the area, or null when there is none. */
    public static ActionStrategyInterface getActionStrategy(String areaID, String actionTypeKey, boolean isCache) {
        String key = areaID + "/" + actionTypeKey;
        // The lock covers the lookup, the creation and the insertion together, so concurrent
        // callers of one cached key all get the same instance.
        synchronized (cache) {
            // With isCache false the cache is neither read nor written, so every call builds a new
            // instance.
            ActionStrategyInterface strategy = isCache ? cache.get(key) : null;
            if (strategy == null) {
                Class strategyClass = strategies.get(key);
                if (strategyClass == null) {
                    return null;
                }
                try {
                    // The constructor is picked from the class. Names containing "Sort" (both
                    // header sort strategies and RemoteFileClearSortStrategy) and
                    // DragColumnStrategy take (boolean, RelationalActionUtil). All other mapped
                    // classes are looked up with (boolean, RemoteFileActionUtil). The boolean
                    // passed is true in both cases.
                    boolean relational = strategyClass.getName().indexOf("Sort") >= 0 || strategyClass == DragColumnStrategy.class;
                    strategy = (ActionStrategyInterface) (relational
                            ? strategyClass.getConstructor(boolean.class, RelationalActionUtil.class).newInstance(Boolean.TRUE, new SwingRelationalActionUtil())
                            : strategyClass.getConstructor(boolean.class, RemoteFileActionUtil.class).newInstance(Boolean.TRUE, new SwingRemoteFileActionUtil()));
                } catch (Exception e) {
                    // Any reflective failure, such as a missing constructor or one that throws, is
                    // rethrown unchecked with the class name.
                    throw new IllegalStateException("The strategy " + strategyClass.getName() + " cannot be made", e);
                }
                if (isCache) {
                    cache.put(key, strategy);
                }
            }
            return strategy;
        }
    }
}

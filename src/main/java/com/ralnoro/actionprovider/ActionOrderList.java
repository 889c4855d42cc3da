/*
 * Holds a named, ordered list of action type strings for one area, filled by add in display order.
 */
package com.ralnoro.actionprovider;

import java.util.ArrayList;
import java.util.List;

/**
 * The action types of an area, in the order they are shown.
 */
public class ActionOrderList {
    private final String name;
    private final List<String> actionTypes;
    /**
     * Defaults to true until setEnabledIfEmpty changes it.
     */
    private boolean enabledIfEmpty = true;

    public ActionOrderList(String name, int size) {
        this.name = name;
        // size only presizes the list; it does not cap how many types add accepts.
        this.actionTypes = new ArrayList<String>(size);
    }

    public void add(String actionType) {
        actionTypes.add(actionType);
    }

    public String getName() { return name; }
    public List<String> getActionTypes() { return actionTypes; }
    public void setEnabledIfEmpty(boolean enabledIfEmpty) { this.enabledIfEmpty = enabledIfEmpty; }
}

package com.ralnoro.actionprovider;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions an action provider offers for one filter, in order.
 */
public class ActionList {
    private final List actions = new ArrayList();

    public void add(BaseAction action) {
        actions.add(action);
    }

    public List getActions() {
        return actions;
    }
}

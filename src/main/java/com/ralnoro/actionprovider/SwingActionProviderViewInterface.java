/*
 * Declares what a viewer exposes to an action provider: its provider, unique id, area and action
 * types, per-area action visibility, and the support type that picks its actions.
 */
package com.ralnoro.actionprovider;

import java.util.Collection;

/**
 * A viewer that shows the actions of an action provider.
 */
public interface SwingActionProviderViewInterface {
    void setActionProvider(SwingActionProvider provider);

    SwingActionProvider getActionProvider();

    void setActionVisible(String actionType, String areaType, boolean visible);

    boolean isActionVisible(String actionType, String areaType);

    Object getUniqueId();

    void setUniqueId(Object uniqueId);

    Collection listAreaTypes();

    Collection listActionTypes(String areaType);

    /**
     * SwingActionProvider.setAction reads this type to choose which support receives the action.
     */
    void setActionSupportType(String type);

    String getActionSupportType();
}

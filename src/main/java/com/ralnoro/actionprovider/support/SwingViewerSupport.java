/*
 * Holds one viewer's settings for the action provider: the support type it uses, an id, and a set
 * of hidden area/action pairs. BaseSwingActionProviderSupport.getActions reads that set through
 * isActionVisible and skips the hidden actions. The area and action type listings are taken from
 * the provider's support of this type.
 */
package com.ralnoro.actionprovider.support;

import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.actionprovider.SwingActionProviderViewInterface;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps, for a viewer, its action provider, support type, id and the actions it hides.
 */
public class SwingViewerSupport implements SwingActionProviderViewInterface {
    private final Object viewer;
    private SwingActionProvider actionProvider;
    private String actionSupportType;
    private Object uniqueId;
    /**
     * Keys are "area/action", for example "TOOLBAR_AREA/SEARCH_ACTION". Any pair not in the set
     * counts as visible, so a new viewer shows everything.
     */
    private final Set<String> hiddenActions = new HashSet<String>();

    public SwingViewerSupport(Object viewer) {
        this.viewer = viewer;
    }

    public Object getViewer() { return viewer; }
    public SwingActionProvider getActionProvider() { return actionProvider; }
    public void setActionProvider(SwingActionProvider provider) { this.actionProvider = provider; }
    public String getActionSupportType() { return actionSupportType; }
    public void setActionSupportType(String type) { this.actionSupportType = type; }
    public Object getUniqueId() { return uniqueId; }
    public void setUniqueId(Object uniqueId) { this.uniqueId = uniqueId; }

    /**
     * Hiding or showing the same pair twice has no further effect.
     */
    public void setActionVisible(String actionType, String areaType, boolean visible) {
        if (visible) {
            hiddenActions.remove(areaType + "/" + actionType);
        } else {
            hiddenActions.add(areaType + "/" + actionType);
        }
    }

    public boolean isActionVisible(String actionType, String areaType) {
        return !hiddenActions.contains(areaType + "/" + actionType);
    }

    public Collection listAreaTypes() {
        // With no provider, or no support of this type in the provider, both listings return an
        // empty list rather than null.
        if (actionProvider == null || actionProvider.getSupport(actionSupportType) == null) {
            return new ArrayList();
        }
        return actionProvider.getSupport(actionSupportType).listAreaTypes();
    }

    public Collection listActionTypes(String areaType) {
        if (actionProvider == null || actionProvider.getSupport(actionSupportType) == null) {
            return new ArrayList();
        }
        return actionProvider.getSupport(actionSupportType).listActionTypes(areaType);
    }
}

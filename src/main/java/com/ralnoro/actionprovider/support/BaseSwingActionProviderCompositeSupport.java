/*
 * Puts several action supports behind one support. A subclass names the parts by class in
 * addSupportClassInstances, addSupport builds and initializes each part, and every area request
 * goes to the first part whose handlesArea accepts the area. The order in which parts are added
 * therefore decides which part wins when two handle the same area. setActionProvider is passed on
 * to every part already added.
 */
package com.ralnoro.actionprovider.support;

import com.ralnoro.actionprovider.ActionList;
import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.SwingActionProvider;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * A support made of other supports (named by class in addSupportClassInstances); an area is served by the
 * first of them that has actions for it.
 */
public abstract class BaseSwingActionProviderCompositeSupport extends BaseSwingActionProviderSupport {
    /**
     * Parts in the order they were added, which is the order getSupportFor searches.
     */
    private final List<BaseSwingActionProviderSupport> supports = new ArrayList<BaseSwingActionProviderSupport>();

    public BaseSwingActionProviderCompositeSupport(Class actionClass) {
        super(actionClass);
    }

    protected abstract void addSupportClassInstances();

    protected void addSupport(String className) {
        try {
            // Each part class needs a public constructor taking the action Class. The part
            // receives this support's action class and current provider before its
            // initializeSupport runs. If the provider is still null at that point, a later
            // setActionProvider call passes it on.
            BaseSwingActionProviderSupport support = (BaseSwingActionProviderSupport) Class.forName(className)
                    .getConstructor(Class.class).newInstance(getActionClass());
            support.setActionProvider(getActionProvider());
            support.initializeSupport();
            supports.add(support);
        } catch (Exception e) {
            throw new IllegalStateException("The action support " + className + " cannot be made", e);
        }
    }

    @Override
    public void initializeSupport() {
        // Replaces the base initializeSupport, so this class's own registerDynamicValueInfo and
        // createDefaultActions do not run; every action lives in the parts.
        addSupportClassInstances();
    }

    @Override
    public void setActionProvider(SwingActionProvider actionProvider) {
        super.setActionProvider(actionProvider);
        for (BaseSwingActionProviderSupport support : supports) {
            support.setActionProvider(actionProvider);
        }
    }

    /**
     * Linear search in part order; returns null when no part has actions registered for the area.
     */
    private BaseSwingActionProviderSupport getSupportFor(String areaType) {
        for (BaseSwingActionProviderSupport support : supports) {
            if (support.handlesArea(areaType)) {
                return support;
            }
        }
        return null;
    }

    @Override
    public BaseAction newActionInstance(String areaType, String actionType) {
        BaseSwingActionProviderSupport support = getSupportFor(areaType);
        return support == null ? null : support.newActionInstance(areaType, actionType);
    }

    @Override
    public BaseAction getDefaultAction(String areaType, String actionType) {
        BaseSwingActionProviderSupport support = getSupportFor(areaType);
        return support == null ? null : support.getDefaultAction(areaType, actionType);
    }

    @Override
    public void setAction(String areaType, BaseAction action) {
        BaseSwingActionProviderSupport support = getSupportFor(areaType);
        if (support != null) {
            support.setAction(areaType, action);
        } else if (!supports.isEmpty()) {
            supports.get(0).setAction(areaType, action);
        }
    }

    @Override
    public boolean handlesArea(String areaType) {
        return getSupportFor(areaType) != null;
    }

    @Override
    public ActionList getActions(ActionSupportFilter filter) {
        BaseSwingActionProviderSupport support = getSupportFor(filter.getArea());
        // An unhandled area gives an empty list rather than null.
        return support == null ? new ActionList() : support.getActions(filter);
    }

    @Override
    public Collection listAreaTypes() {
        // The LinkedHashSet keeps first-seen order and removes areas that several parts share.
        Collection<Object> areas = new LinkedHashSet<Object>();
        for (BaseSwingActionProviderSupport support : supports) {
            areas.addAll(support.listAreaTypes());
        }
        return areas;
    }

    @Override
    public Collection listActionTypes(String areaType) {
        BaseSwingActionProviderSupport support = getSupportFor(areaType);
        return support == null ? new ArrayList() : support.listActionTypes(areaType);
    }
}

package com.ralnoro.actionprovider.support;

import com.ralnoro.actionprovider.ActionList;
import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.SwingAction;
import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.actionprovider.SwingActionProviderViewInterface;
import com.ralnoro.actionprovider.strategies.ActionStrategyInterface;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds and keeps the actions of one support type, area by area. When a viewer asks for the actions of an
 * area, the dynamic values are filled in from the filter, each action's strategy judges it (0 enabled,
 * 1 disabled, 2 not offered), and actions the viewer hides are left out.
 */
public abstract class BaseSwingActionProviderSupport {
    private final Class actionClass;
    private SwingActionProvider actionProvider;
    private final Map<String, List<BaseAction>> areaActions = new LinkedHashMap<String, List<BaseAction>>();
    private final Map<String, List<Object[]>> dynamicValueInfos = new HashMap<String, List<Object[]>>();

    public BaseSwingActionProviderSupport(Class actionClass) {
        this.actionClass = actionClass;
    }

    /** Registers the dynamic values and creates the default actions; the provider calls it once. */
    public void initializeSupport() {
        registerDynamicValueInfo();
        createDefaultActions();
    }

    protected void registerDynamicValueInfo() {
    }

    protected void createDefaultActions() {
    }

    protected Map initializeShortActionTypeMap() {
        return new HashMap();
    }

    /**
     * Registers a value that is set on the area's actions each time they are asked for: with no method name
     * the filter's attribute of that name, else the result of object.method(filter).
     */
    protected void addDynamicValueInfo(String areaType, String attributeName, String methodName, Object object,
            Object arguments, boolean cache) {
        List<Object[]> infos = dynamicValueInfos.get(areaType);
        if (infos == null) {
            infos = new ArrayList<Object[]>();
            dynamicValueInfos.put(areaType, infos);
        }
        infos.add(new Object[] { attributeName, methodName, object });
    }

    /** A new action of the type, set up by its strategy; null when the support has none. */
    public abstract BaseAction newActionInstance(String areaType, String actionType);

    protected void createAndRegisterAction(String areaType, String actionType) {
        BaseAction action = newActionInstance(areaType, actionType);
        if (action != null) {
            setAction(areaType, action);
        }
    }

    /** Offers the action in the area, in place of one of the same type. */
    public void setAction(String areaType, BaseAction action) {
        List<BaseAction> actions = areaActions.get(areaType);
        if (actions == null) {
            actions = new ArrayList<BaseAction>();
            areaActions.put(areaType, actions);
        }
        action.setActionProvider(actionProvider);
        for (int i = 0; i < actions.size(); i++) {
            if (actions.get(i).getActionType() != null && actions.get(i).getActionType().equals(action.getActionType())) {
                actions.set(i, action);
                return;
            }
        }
        actions.add(action);
    }

    public boolean handlesArea(String areaType) {
        return areaActions.containsKey(areaType);
    }

    /** The action of the type offered in the area; one is made and offered when there is none yet. */
    public BaseAction getDefaultAction(String areaType, String actionType) {
        List<BaseAction> actions = areaActions.get(areaType);
        if (actions != null) {
            for (BaseAction action : actions) {
                if (actionType.equals(action.getActionType())) {
                    return action;
                }
            }
        }
        BaseAction action = newActionInstance(areaType, actionType);
        if (action != null) {
            setAction(areaType, action);
        }
        return action;
    }

    public ActionList getActions(ActionSupportFilter filter) {
        ActionList list = new ActionList();
        List<BaseAction> actions = areaActions.get(filter.getArea());
        if (actions == null) {
            return list;
        }
        Object viewer = filter.getViewer();
        for (BaseAction action : actions) {
            if (viewer instanceof SwingActionProviderViewInterface
                    && !((SwingActionProviderViewInterface) viewer).isActionVisible(action.getActionType(), filter.getArea())) {
                continue;
            }
            setDynamicValues(action, dynamicValueInfos.get(filter.getArea()), filter);
            ActionStrategyInterface strategy = action.getActionStrategy();
            int status = strategy == null ? ActionStrategyInterface.ENABLED : strategy.getActionStatus(action, filter);
            if (status == ActionStrategyInterface.NOT_AVAILABLE) {
                continue;
            }
            if (action instanceof SwingAction) {
                ((SwingAction) action).setEnabled(status == ActionStrategyInterface.ENABLED);
            }
            list.add(action);
        }
        return list;
    }

    /** Sets the values the infos {attribute name, method name, object} name on the action. */
    public static void setDynamicValues(BaseAction action, List<Object[]> infos, ActionSupportFilter filter) {
        if (infos == null) {
            return;
        }
        for (Object[] info : infos) {
            String name = (String) info[0];
            Object value;
            if (info[1] == null || info[2] == null) {
                value = filter.getAttribute(name);
            } else {
                try {
                    Method method = info[2].getClass().getMethod((String) info[1], ActionSupportFilter.class);
                    value = method.invoke(info[2], filter);
                } catch (Exception e) {
                    throw new IllegalStateException("Dynamic value " + name + " cannot be read", e);
                }
            }
            action.putValue(name, value);
        }
    }

    public Collection listAreaTypes() {
        return new ArrayList<String>(areaActions.keySet());
    }

    public Collection listActionTypes(String areaType) {
        List<String> types = new ArrayList<String>();
        List<BaseAction> actions = areaActions.get(areaType);
        if (actions != null) {
            for (BaseAction action : actions) {
                types.add(action.getActionType());
            }
        }
        return types;
    }

    public Class getActionClass() {
        return actionClass;
    }

    public SwingActionProvider getActionProvider() {
        return actionProvider;
    }

    public void setActionProvider(SwingActionProvider actionProvider) {
        this.actionProvider = actionProvider;
    }

    public Locale getLocale() {
        return actionProvider != null ? actionProvider.getLocale() : Locale.getDefault();
    }

    protected Map getAreaScopeAttributeMap(ActionSupportFilter filter) {
        return new HashMap();
    }
}

package com.ralnoro.actionprovider.strategies;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.support.BaseSwingActionProviderSupport;
import com.ralnoro.swing.visuals.remotefileselector2.RB;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Base of the strategies: keeps the helper object whose methods read dynamic values, sets those values on the
 * action each time it is judged, and gives the action its label.
 */
public abstract class BaseActionStrategy implements ActionStrategyInterface {
    protected static final String RB_KEY = "RemoteFileStrategy.";
    private final Object utilObject;
    private List<Object[]> dynamicValueInfos;

    public BaseActionStrategy() {
        this(true, null);
    }

    public BaseActionStrategy(boolean swing, Object utilObject) {
        this.utilObject = utilObject;
    }

    private synchronized List<Object[]> getDynamicValueInfos() {
        if (dynamicValueInfos == null) {
            dynamicValueInfos = new ArrayList<Object[]>();
            initialize();
        }
        return dynamicValueInfos;
    }

    /** Registers the dynamic values; called once, before the first action is set up or judged. */
    protected void initialize() {
    }

    /** A value read from the helper object's method(filter). */
    protected void addDynamicValueInfo(String attributeName, String methodName, Object arguments) {
        dynamicValueInfos.add(new Object[] { attributeName, methodName, methodName == null ? null : utilObject });
    }

    /** A value read from object.method(filter), or, with no method, the filter's attribute of that name. */
    protected void addDynamicValueInfo(String attributeName, Object methodName, Object object, Object arguments) {
        dynamicValueInfos.add(new Object[] { attributeName, methodName, methodName == null ? null : (object != null ? object : utilObject) });
    }

    public void initializeAction(BaseAction action, String areaID, Locale locale) {
        getDynamicValueInfos();
        initializeActionAttributes(action, areaID, locale);
        setLocaleDependentDefaultAttributes(action, areaID, locale);
    }

    protected void initializeActionAttributes(BaseAction action, String areaID, Locale locale) {
    }

    public void setLocaleDependentDefaultAttributes(BaseAction action, String areaID, Locale locale) {
    }

    /** Sets the label (Name and ShortDescription) from the selector bundle's RemoteFileStrategy.<key>. */
    protected void setLabel(BaseAction action, String key, Locale locale) {
        String label = RB.getStringResource(RB_KEY, key, locale);
        action.putValue("Name", label);
        action.putValue("ShortDescription", label);
    }

    public int getActionStatus(BaseAction action, ActionSupportFilter filter) {
        BaseSwingActionProviderSupport.setDynamicValues(action, getDynamicValueInfos(), filter);
        return ENABLED;
    }

    public Object getUtilObject() {
        return utilObject;
    }
}

package com.ralnoro.actionprovider;

import com.ralnoro.actionprovider.support.BaseSwingActionProviderSupport;
import com.ralnoro.collection.ContentsChangedEvent;
import com.ralnoro.collection.ContentsChangedListener;
import com.ralnoro.collection.ContentsChangedSource;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Hands viewers the actions of their support type: each support type names a support class that builds the
 * actions of its areas with their strategies. Actions report their changes through the provider to its
 * contents-changed listeners.
 */
public class SwingActionProvider implements ContentsChangedSource {
    private static final Map<String, String> supportClassNames = new HashMap<String, String>();
    private final Map<String, BaseSwingActionProviderSupport> supports = new HashMap<String, BaseSwingActionProviderSupport>();
    private final List<ContentsChangedListener> listeners = new ArrayList<ContentsChangedListener>();
    private Locale locale;

    static {
        registerSupport("REMOTE_FILE_SELECTOR2_SUPPORT",
                "com.ralnoro.actionprovider.support.remotefileselector2.RemoteFileSelectorCompositeSupport");
        registerSupport("REMOTE_IFILE_SERVICE_SUPPORT", "com.ralnoro.actionprovider.support.remotefileselector.RemoteFileSelectorSupport");
        registerSupport("REMOTE_INFO_SERVICE_SUPPORT", "com.ralnoro.actionprovider.support.remotefileselector.RemoteFileSelectorSupport");
        registerSupport("NAVIGATION_SERVICE_COMPOSITE_SUPPORT",
                "com.ralnoro.actionprovider.support.remotefileselector2.svcs.navigationservice.NavigationServiceSelectorCompositeSupport");
    }

    /** Names the support class (with a public (Class actionClass) constructor) of a support type. */
    public static void registerSupport(String supportType, String className) {
        synchronized (supportClassNames) {
            supportClassNames.put(supportType, className);
        }
    }

    public synchronized BaseSwingActionProviderSupport getSupport(String supportType) {
        BaseSwingActionProviderSupport support = supports.get(supportType);
        if (support == null) {
            String className;
            synchronized (supportClassNames) {
                className = supportClassNames.get(supportType);
            }
            if (className == null) {
                return null;
            }
            try {
                Constructor<?> constructor = Class.forName(className).getConstructor(Class.class);
                support = (BaseSwingActionProviderSupport) constructor.newInstance(SwingAction.class);
            } catch (Exception e) {
                throw new IllegalStateException("The action support " + className + " cannot be made", e);
            }
            support.setActionProvider(this);
            support.initializeSupport();
            supports.put(supportType, support);
        }
        return support;
    }

    /** The actions offered for the filter's support type and area, judged by their strategies. */
    public ActionList getActions(ActionSupportFilter filter) {
        BaseSwingActionProviderSupport support = getSupport(filter.getSupportType());
        return support == null ? new ActionList() : support.getActions(filter);
    }

    /** A new action of the type, set up by its strategy, as the support type makes it. */
    public BaseAction getDefaultAction(String supportType, String areaType, String actionType) {
        BaseSwingActionProviderSupport support = getSupport(supportType);
        return support == null ? null : support.getDefaultAction(areaType, actionType);
    }

    /** Offers the action in the area to the viewers' support types, in place of an action of the same type. */
    public void setAction(BaseAction action, Collection viewers, Area area) {
        for (Iterator it = viewers.iterator(); it.hasNext();) {
            Object viewer = it.next();
            if (viewer instanceof SwingActionProviderViewInterface) {
                BaseSwingActionProviderSupport support = getSupport(((SwingActionProviderViewInterface) viewer).getActionSupportType());
                if (support != null) {
                    support.setAction(area.getName(), action);
                }
            }
        }
    }

    public void addContentsChangedListener(ContentsChangedListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeContentsChangedListener(ContentsChangedListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void fireContentsChanged(ContentsChangedEvent event) {
        List<ContentsChangedListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<ContentsChangedListener>(listeners);
        }
        for (ContentsChangedListener listener : copy) {
            listener.contentsChanged(event);
        }
    }

    public Locale getLocale() {
        return locale != null ? locale : Locale.getDefault();
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }
}

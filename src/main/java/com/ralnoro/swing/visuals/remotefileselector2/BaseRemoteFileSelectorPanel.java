/*
 * The panel is built in two steps: the constructor only records the directories-only flag, and
 * initialize wires a model, the action filters, the view, the toolbar and the name panel, then
 * loads the model. The toolbar, drill-down and filter-type ActionSupportFilter objects carry the
 * model and the current view component as attributes for the actions they select. Two listeners on
 * the provider split the work. This panel swaps views and clears selections on navigation, while
 * refreshListener reloads the model and refreshes the toolbar actions. The model's location
 * property keeps the shown path in step.
 */
package com.ralnoro.swing.visuals.remotefileselector2;

import com.ralnoro.actionprovider.ActionProviderEvent;
import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.actionprovider.SwingActionProviderViewInterface;
import com.ralnoro.actionprovider.support.SwingViewerSupport;
import com.ralnoro.collection.ContentsChangedEvent;
import com.ralnoro.collection.ContentsChangedListener;
import com.ralnoro.entities.AttributeSetException;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The remote file selector (generation 2): a toolbar with the path, a list or detail view of the model's
 * current location, and a name field with a type filter. Its actions come from an action provider, by the
 * panel's support type; they report their changes back through the provider.
 */
public class BaseRemoteFileSelectorPanel extends JPanel
        implements SwingActionProviderViewInterface, ContentsChangedListener, PropertyChangeListener {
    private static final long serialVersionUID = 1L;
    private static final String RB_KEY = "RemoteFileSelector.";
    /**
     * getSelectionMode returns only DIRECTORIES_ONLY or FILES_AND_DIRECTORIES, never FILES_ONLY.
     */
    public static final int FILES_ONLY = 0;
    public static final int DIRECTORIES_ONLY = 1;
    public static final int FILES_AND_DIRECTORIES = 2;
    /** The filter value that lists items of every type. */
    public static final Object ALL_TYPES = "*";
    /** The support type of the generic selector actions. */
    public static final String REMOTE_FILE_SELECTOR_SUPPORT = "REMOTE_FILE_SELECTOR2_SUPPORT";
    /** True when the last dialog was closed without OK. */
    protected static boolean cancelled = false;

    /**
     * Set by initialize. reload and setShowDirectoriesOnly do nothing while it is null.
     */
    protected BaseRemoteFileModelInterface model;
    /**
     * Replaced on every viewType event. The new one is then given to the toolbar and drill-down
     * filters, the button panel and the name panel.
     */
    protected RemoteFileComponentInterface component;
    public RemoteFileComponentPanel viewPanel;
    public RemoteFileButtonPanel buttonPanel;
    public RemoteFileNamePanel filePanel;
    /**
     * Replaced by initialize when it gets a non-null type, and by setActionSupportType. The
     * filters take the value that holds when initialize runs.
     */
    public String supportType = REMOTE_FILE_SELECTOR_SUPPORT;
    protected ActionSupportFilter toolbarFilter;
    protected ActionSupportFilter drillDownFilter;
    protected ActionSupportFilter filterTypeFilter;
    protected Object[] columnRenderers;
    private boolean showDirectoriesOnly;
    private boolean showShortcutPanel;
    /**
     * True when initialize got no filter types. The default map is then rebuilt whenever the
     * directories-only flag or the dialog changes.
     */
    private boolean usingDefaultFilterTypes;
    private RemoteFileSelectorDialog dialog;
    private List folderSelections;
    private List fileSelections;
    /**
     * Holds the action provider, support type, unique id and action visibility that the interface
     * methods at the end delegate to.
     */
    private final SwingViewerSupport viewerSupport = new SwingViewerSupport(this);
    /**
     * Reads the model again after an action changed the location's contents (not after navigation, which
     * reads it itself) or left it needing a refresh, and updates the toolbar.
     */
    private final ContentsChangedListener refreshListener = new ContentsChangedListener() {
        public void contentsChanged(ContentsChangedEvent event) {
            // Only provider events carry info. Other events fall through to the refresh-needed
            // check.
            Map info = event instanceof ActionProviderEvent ? ((ActionProviderEvent) event).getEventInfo() : null;
            // A path with no type entry counts as a contents change. An event with type NAVIGATE
            // fails this test even when it carries a path.
            boolean changed = info != null && info.containsKey("path") && info.get("type") == null;
            if (model != null && (changed || model.isRefreshNeeded())) {
                reload();
            }
            // Runs for every event, including ones that caused no reload. The button panel is null
            // until initialize builds it.
            if (buttonPanel != null) {
                buttonPanel.refreshToolBarActions();
            }
        }
    };

    public BaseRemoteFileSelectorPanel() {
        this(false);
    }

    public BaseRemoteFileSelectorPanel(boolean showDirectoriesOnly) {
        this.showDirectoriesOnly = showDirectoriesOnly;
    }

    /**
     * Builds the selector over the model: starts it at the initial path (when given) with the first filter
     * type, makes the views, the toolbar and the name panel, and reads the model.
     */
    public void initialize(String initialPath, BaseRemoteFileModelInterface fsModel, String supportType,
            Map filterTypes, Object[] columnRenderers) {
        this.model = fsModel;
        // A null support type keeps the current one, by default REMOTE_FILE_SELECTOR_SUPPORT.
        if (supportType != null) {
            this.supportType = supportType;
        }
        this.columnRenderers = columnRenderers;
        // Recorded before the fallback below, so later changes to the flag or the dialog know
        // whether the types came from the default.
        usingDefaultFilterTypes = filterTypes == null;
        // Copied into a LinkedHashMap, which keeps the given map's order. Its first entry becomes
        // the starting filter.
        LinkedHashMap types = new LinkedHashMap(filterTypes != null ? filterTypes : getDefaultFilterTypes());
        viewerSupport.setActionSupportType(this.supportType);
        // A provider set before initialize is kept. Otherwise a new one is created, and
        // setActionProvider registers both contents listeners on it.
        if (getActionProvider() == null) {
            setActionProvider(new SwingActionProvider());
        }
        getActionProvider().setLocale(getLocale());
        if (model != null) {
            model.setDirectoriesOnly(showDirectoriesOnly);
            List filterValues = new ArrayList();
            // Example: the default map holds one entry whose value is ALL_TYPES, so the model
            // starts listing every type. An empty caller map also falls back to ALL_TYPES.
            filterValues.add(types.isEmpty() ? ALL_TYPES : types.values().iterator().next());
            model.setFilterValues(filterValues);
            model.addPropertyChangeListener(this);
            // On the first initialize buttonPanel is still null, so the location event from this
            // call updates nothing. The reload at the end shows the path.
            if (initialPath != null) {
                model.setLocation(initialPath);
            }
        }
        // The three filters share the support type and this panel as viewer, and differ only by
        // area name.
        toolbarFilter = new ActionSupportFilter(this.supportType, "TOOLBAR_AREA", this);
        drillDownFilter = new ActionSupportFilter(this.supportType, "DRILL_DOWN_AREA", this);
        filterTypeFilter = new ActionSupportFilter(this.supportType, "FILTER_TYPE_AREA", this);
        viewPanel = new RemoteFileComponentPanel(this);
        viewPanel.setViewComponent("Detail");
        component = viewPanel.getViewComponent();
        component.setModel(model);
        try {
            // All three filters get the model and the starting component, and only the filter-type
            // filter also gets the type map. A later view switch updates the component on the
            // toolbar and drill-down filters only.
            ActionSupportFilter[] filters = { toolbarFilter, drillDownFilter, filterTypeFilter };
            for (int i = 0; i < filters.length; i++) {
                filters[i].setAttribute("model", model);
                filters[i].setAttribute("component", component);
            }
            filterTypeFilter.setAttribute("filterTypes", types);
        } catch (AttributeSetException e) {
            // Wrapped as unchecked, so initialize declares no exception. The caller receives an
            // IllegalStateException holding the cause.
            throw new IllegalStateException(e);
        }
        buttonPanel = new RemoteFileButtonPanel(this);
        filePanel = new RemoteFileNamePanel(types, this);
        buttonPanel.setRemoteFileViewComponent(component);
        filePanel.setRemoteFileViewComponent(component);
        // removeAll lets initialize run again on a built panel without adding a second set of
        // children.
        removeAll();
        setLayout(new BorderLayout(5, 5));
        add(buttonPanel, BorderLayout.NORTH);
        add(viewPanel, BorderLayout.CENTER);
        add(filePanel, BorderLayout.SOUTH);
        // Runs after every part exists, so the toolbar path and actions are updated in this same
        // call.
        reload();
    }

    /** Reads the model's current location; a failure is shown as a message. */
    public void reload() {
        if (model == null) {
            return;
        }
        try {
            // Any exception, checked or not, becomes an error dialog naming the location. The path
            // and the toolbar are updated either way.
            model.loadFileInfo();
        } catch (Exception e) {
            displayGenericNotAbleToLoadMessage(model.getLocation());
        }
        if (buttonPanel != null) {
            buttonPanel.updatePath();
            buttonPanel.refreshToolBarActions();
        }
    }

    public BaseRemoteFileModelInterface getModel() {
        return model;
    }

    public RemoteFileComponentInterface getViewComponent() {
        return component;
    }

    public ActionSupportFilter getToolbarFilter() { return toolbarFilter; }
    public ActionSupportFilter getDrillDownFilter() { return drillDownFilter; }
    public ActionSupportFilter getFilterTypeFilter() { return filterTypeFilter; }
    public Object[] getColumnRenderers() { return columnRenderers; }

    public void setShowShortcutPanel(boolean show) {
        showShortcutPanel = show;
    }

    /** Lists only folders (or everything again); a built selector reads its model again. */
    public void setShowDirectoriesOnly(boolean showDirectoriesOnly) {
        this.showDirectoriesOnly = showDirectoriesOnly;
        if (model != null) {
            model.setDirectoriesOnly(showDirectoriesOnly);
            // Filter types given by the caller are left alone, and only the default map is
            // rebuilt.
            if (filePanel != null && usingDefaultFilterTypes) {
                filePanel.setFilterTypes(getDefaultFilterTypes());
            }
            reload();
        }
    }

    public boolean isShowDirectoriesOnly() {
        return showDirectoriesOnly;
    }

    /** DIRECTORIES_ONLY when only folders are listed, else FILES_AND_DIRECTORIES. */
    public int getSelectionMode() {
        return showDirectoriesOnly ? DIRECTORIES_ONLY : FILES_AND_DIRECTORIES;
    }

    public RemoteFileSelectorDialog getDialog() {
        return dialog;
    }

    /** Holds the dialog; default filter types that depend on it are read again. */
    public void setDialog(RemoteFileSelectorDialog dialog) {
        this.dialog = dialog;
        if (filePanel != null && usingDefaultFilterTypes) {
            filePanel.setFilterTypes(getDefaultFilterTypes());
        }
    }

    public void setCancelled(boolean cancelled) {
        BaseRemoteFileSelectorPanel.cancelled = cancelled;
    }

    public void setFolderSelections(List selections) { folderSelections = selections; }
    public void setFileSelections(List selections) { fileSelections = selections; }

    public boolean isUserInputInNameField() {
        return filePanel != null && filePanel.isUserInputInNameField();
    }

    public boolean isSelectionTextInNameField() {
        return filePanel != null && filePanel.isSelectionTextInNameField();
    }

    /** The view lets the user select several items at once (its selection mode is not single selection). */
    public boolean isMultiSelectionEnabled() {
        // The current view's component is cast to JTable, so this works only while the view is
        // table based.
        return ((JTable) component.getViewComponent()).getSelectionModel().getSelectionMode() != ListSelectionModel.SINGLE_SELECTION;
    }

    /**
     * The chosen locations: the selected items, or else the name typed (joined to the current location when
     * fullPath is set, else as typed); in directories-only mode with nothing chosen, the current location.
     */
    public List<String> getReturnedInformation(boolean fullPath) {
        List<String> chosen = new ArrayList<String>();
        List selections = component.getSelections();
        // A null result falls through to the name field. In a non-null array, the first -1 ends
        // the list.
        int[] indexes = RemoteFileVisualsUtil.getValidSelectionIndexesDependingOnSelectionMode(selections, getSelectionMode());
        if (indexes != null) {
            for (int i = 0; i < indexes.length && indexes[i] != -1; i++) {
                RemoteFileMetadataInterface node = (RemoteFileMetadataInterface) selections.get(indexes[i]);
                // Example: an item named a.txt at location /docs/a.txt gives /docs/a.txt with
                // fullPath set and a.txt without it.
                chosen.add(fullPath ? node.getLocation() : node.getName());
            }
            // A non-null index array returns here even when it held no valid index, so the typed
            // name is then ignored.
            return chosen;
        }
        String name = filePanel.getFileName();
        if (name != null && name.length() > 0) {
            chosen.add(fullPath ? model.buildFullyQualifiedLocation(model.getLocation(), name) : name);
        } else if (getSelectionMode() == DIRECTORIES_ONLY && model.getLocation() != null) {
            chosen.add(model.getLocation());
        }
        return chosen;
    }

    /**
     * The location is passed through getDisplayPath into the localised message pattern, and the
     * dialog is parented on this panel.
     */
    public void displayGenericNotAbleToLoadMessage(String location) {
        String message = MessageFormat.format(RB.getStringResource(RB_KEY, "notAbleToLoadFiles.txt", getLocale()),
                new Object[] { RemoteFileVisualsUtil.getDisplayPath(location) });
        JOptionPane.showMessageDialog(this, message, RB.getStringResource(RB_KEY, "error.txt", getLocale()),
                JOptionPane.ERROR_MESSAGE);
    }

    /** The filter types offered when the caller gives none: all types. */
    protected LinkedHashMap getDefaultFilterTypes() {
        LinkedHashMap types = new LinkedHashMap();
        types.put(RB.getStringResource(RB_KEY, "allFiles.txt", getLocale()), ALL_TYPES);
        return types;
    }

    /** The model columns the detail view shows: the name column. */
    public TableColumnModel getDisplayedColumns() {
        TableColumnModel columns = new DefaultTableColumnModel();
        // A missing name column, with a negative index, falls back to model column 0.
        columns.addColumn(new TableColumn(Math.max(0, model.getColumnIndex("NAME_COLUMN"))));
        return columns;
    }

    public void updateColumnHeaders(TableColumnModel displayedColumns) {
    }

    /** Follows the model: a new location updates the path shown. */
    public void propertyChange(PropertyChangeEvent event) {
        if ("location".equals(event.getPropertyName()) && buttonPanel != null) {
            buttonPanel.updatePath();
        }
    }

    /** Follows view switches and navigation reported by the actions. */
    public void contentsChanged(ContentsChangedEvent event) {
        // Unlike refreshListener, this handler casts without checking, so it relies on the
        // provider sending ActionProviderEvent.
        Map eventInfo = ((ActionProviderEvent) event).getEventInfo();
        if (eventInfo != null && eventInfo.containsKey("viewType")) {
            String view = (String) eventInfo.get("viewType");
            // The new component gets the model and replaces the old one in two filters, the button
            // panel and the name panel. The filter-type filter keeps the component it was given
            // earlier.
            viewPanel.setViewComponent(view);
            component = viewPanel.getViewComponent();
            component.setModel(getModel());
            try {
                toolbarFilter.setAttribute("component", component);
                drillDownFilter.setAttribute("component", component);
            } catch (AttributeSetException e) {
                throw new IllegalStateException(e);
            }
            buttonPanel.setRemoteFileViewComponent(component);
            filePanel.setRemoteFileViewComponent(component);
            // The old value is null, so listeners get the event even when the same view is chosen
            // again.
            firePropertyChange("viewType", null, view);
        }
        // One event can carry both a view switch and a navigation, so the two checks run
        // independently.
        if (eventInfo != null && "NAVIGATE".equals(eventInfo.get("type"))) {
            // Navigation clears the name field's selection-text mark and both stored selection
            // lists.
            filePanel.setSelectionTextInNameField(false);
            setFolderSelections(null);
            setFileSelections(null);
        }
    }

    public void setActionProvider(SwingActionProvider provider) {
        SwingActionProvider oldProvider = viewerSupport.getActionProvider();
        // Setting the same provider again does nothing, so the listeners are never added twice.
        if (oldProvider != provider) {
            if (oldProvider != null) {
                // Both listeners move with the provider: this panel for view and navigation
                // events, and refreshListener for reloads.
                oldProvider.removeContentsChangedListener(this);
                oldProvider.removeContentsChangedListener(refreshListener);
            }
            viewerSupport.setActionProvider(provider);
            if (provider != null) {
                provider.addContentsChangedListener(this);
                provider.addContentsChangedListener(refreshListener);
            }
            firePropertyChange("actionProvider", oldProvider, provider);
        }
    }

    public SwingActionProvider getActionProvider() { return viewerSupport.getActionProvider(); }
    public void setActionVisible(String actionType, String areaType, boolean visible) { viewerSupport.setActionVisible(actionType, areaType, visible); }
    public boolean isActionVisible(String actionType, String areaType) { return viewerSupport.isActionVisible(actionType, areaType); }
    public Object getUniqueId() { return viewerSupport.getUniqueId(); }
    public void setUniqueId(Object uniqueId) { viewerSupport.setUniqueId(uniqueId); }
    public Collection listAreaTypes() { return viewerSupport.listAreaTypes(); }
    public Collection listActionTypes(String areaType) { return viewerSupport.listActionTypes(areaType); }
    /**
     * Updates supportType too, but filters already built by initialize keep the type they were
     * created with.
     */
    public void setActionSupportType(String type) { viewerSupport.setActionSupportType(type); supportType = type; }
    public String getActionSupportType() { return viewerSupport.getActionSupportType(); }
}

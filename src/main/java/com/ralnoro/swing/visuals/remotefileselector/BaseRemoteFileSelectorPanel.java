/*
 * Builds a Swing panel for picking files from a remote service and reports what was picked.
 * initialize connects a service model to a server model and a view component. It then creates
 * per-area action filters that carry those objects as attributes, and lays out the optional
 * button, file name and shortcut panels around the view. Contents-changed events from the action
 * provider drive navigation: a new path refreshes the view, and a new view type swaps the view
 * component and re-points the filters and sub-panels at it. showDialog shows the panel in a
 * dialog, then reads a class-wide cancelled flag to return either an empty list or the selection.
 */
package com.ralnoro.swing.visuals.remotefileselector;

import com.ralnoro.actionprovider.ActionProviderEvent;
import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.actionprovider.SwingActionProviderViewInterface;
import com.ralnoro.actionprovider.support.SwingViewerSupport;
import com.ralnoro.collection.ContentsChangedEvent;
import com.ralnoro.collection.ContentsChangedListener;
import com.ralnoro.entities.AttributeSetException;
import com.ralnoro.swing.models.remotefileselector.RemoteFileServerModel;
import com.ralnoro.swing.models.remotefileselector.RemoteFileServerModelInterface;
import com.ralnoro.swing.models.remotefileselector.RemoteFileServiceModelInterface;
import com.ralnoro.util.transforms.TransformInterface;
import com.ralnoro.visuals.AutoSizingGridLayout;

import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

public class BaseRemoteFileSelectorPanel extends JPanel implements SwingActionProviderViewInterface, ContentsChangedListener
{
  private static final String RB_KEY = "RemoteFileSelector.";

  private boolean		showDirectoriesOnly;
  /**
   * Flags for the button, file name and shortcut panels, in that index order; initialize reads
   * them once, so the setShow methods only matter before it runs.
   */
  private boolean[]		showPanel =
                                  {
                                    true, true, true
                                  };
  protected LinkedHashMap	fileTypes;
  private int			typeOfDialog;
  /**
   * Keys for getActionSupportFilter; only TOOLBAR_FILTER, DRILL_DOWN_FILTER and FILTER_TYPE_FILTER
   * return a filter there.
   */
  public static int		TOOLBAR_FILTER          = 0;
  public static int		TABLE_DATA_FILTER       = 1;
  public static int		TABLE_HEADER_FILTER     = 2;
  public static int		DRILL_DOWN_FILTER       = 4;
  public static int		FILTER_TYPE_FILTER      = 5;
  /**
   * Static, so one value is shared by every panel of this class and its subclasses; setCancelled
   * writes it and showDialog reads it after the dialog returns.
   */
  protected static boolean	cancelled               = false;

  /**
   * The current view taken from viewPanel; it is replaced when the view type changes, so callers
   * should fetch it again through getViewComponent rather than keep it.
   */
  protected RemoteFileComponentInterface component;
  public RemoteFileNamePanel		     filePanel;
  public RemoteFileButtonPanel		     buttonPanel;
  public RemoteFileShortcutPanel	     shortcutPanel;
  public RemoteFileComponentPanel	     viewPanel;
  public String			     supportType;

  protected TransformInterface[]		transforms;
  protected String[]			columnNames;
  protected RemoteFileServiceModelInterface	serviceModel;
  protected RemoteFileServerModelInterface	model;

  /**
   * Set only by initialize, and only for the two support types it recognises; the table data and
   * header filters get no attributes here.
   */
  protected ActionSupportFilter tableDataCellFilter;
  protected ActionSupportFilter tableColumnHeaderFilter;
  protected ActionSupportFilter toolbarFilter;
  protected ActionSupportFilter drillDownFilter;
  protected ActionSupportFilter filterTypeFilter;

  /**
   * Created in initialize before any action provider is set, because setActionProvider and
   * getActionProvider delegate to it.
   */
  protected SwingViewerSupport viewerSupport;

  public static List showDialog(Frame frame, String dialogTitle, boolean isModal, int dialogType, String modelType, TransformInterface[] transforms, String[] columnNames, RemoteFileServiceModelInterface service, boolean returnFullPathname, boolean showDirectoriesOnly, RemoteFileSearchPanel searchPanel)
  {
    // Passing no file types makes initialize fall back to a single "All Files" entry matching "*".
    BaseRemoteFileSelectorPanel fileSelector = new BaseRemoteFileSelectorPanel(modelType, transforms, columnNames, service, null, showDirectoriesOnly, searchPanel);

    RemoteFileSelectorDialog dialog = new RemoteFileSelectorDialog(frame, dialogTitle, isModal, dialogType, fileSelector);
    // For a modal dialog this call blocks until the dialog closes, so the flag and selections read
    // below reflect the user's last choice.
    dialog.setVisible(true);

    // Cancel yields an empty list, not null; otherwise the result comes from
    // getReturnedInformation, which a subclass may override.
    if (cancelled == true)
    {
      return (new ArrayList());
    }
    else
    {
      return (fileSelector.getReturnedInformation(returnFullPathname));
    }
  }

  public BaseRemoteFileSelectorPanel()
  {
    // With no model type the main constructor skips initialize, so the caller must call an
    // initialize method before the panel is usable.
    this(null, null, null, null, null, false, null);
  }

  public BaseRemoteFileSelectorPanel(boolean showDirsOnly)
  {
    this(null, null, null, null, null, showDirsOnly, null);
  }

  public BaseRemoteFileSelectorPanel(String modelType, TransformInterface[] transforms, String[] columnNames, RemoteFileServiceModelInterface service, Map fileTypes, boolean showDirectoriesOnly, RemoteFileSearchPanel searchPanel)
  {
    this.showDirectoriesOnly = showDirectoriesOnly;

    // The shortcut panel is off by default; to change it or the other show flags, construct with a
    // null model type and set them before calling initialize.
    setShowShortcutPanel(false);

    // A null model type defers all setup; subclasses use this to supply their own service model,
    // columns and search panel.
    if (modelType != null) {
      initialize(modelType, transforms, columnNames, service, "REMOTE_IFILE_SERVICE_SUPPORT", fileTypes, searchPanel);
    }
  }

  public void initialize(String modelType, TransformInterface[] transforms, String[] columnNames, RemoteFileServiceModelInterface service, String supportType, Map fileTypes, RemoteFileSearchPanel searchPanel)
  {
    initialize(modelType, transforms, columnNames, null, service, supportType, fileTypes, searchPanel);
  }

  public void initialize(String modelType, TransformInterface[] transforms, String[] columnNames, Object[] tableRenderers, RemoteFileServiceModelInterface service, String supportType, Map fileTypes, RemoteFileSearchPanel searchPanel)
  {
    this.serviceModel = service;
    this.supportType = supportType;

    // The service resolves the starting folder for the model type; this same path is the first one
    // given to the filters.
    String path = service.getDirectoryPath(modelType);

    if (fileTypes == null)
    {
      fileTypes = new LinkedHashMap();
      fileTypes.put("All Files", "*");
    }
    
    // Copying into a LinkedHashMap keeps insertion order, so "first entry" is well defined, and
    // adding or removing entries in the caller's map does not affect the panel.
    this.fileTypes = new LinkedHashMap(fileTypes);

    List fileFilterValue = new ArrayList();

    if (this.fileTypes != null)
    {
      // The first value in insertion order becomes the initial filter; for example, the default
      // map sends the list ["*"] to the service.
      fileFilterValue.add((String) new ArrayList(this.fileTypes.values()).get(0));
    }

    service.setFilterValues(fileFilterValue);

    // The view component comes from the view panel and receives the directory-only flag and
    // renderers before the remote model is attached.
    this.viewPanel = new RemoteFileComponentPanel(this);

    this.component = viewPanel.getViewComponent();
    this.component.setShowDirectoriesOnly(showDirectoriesOnly);
    this.component.setColumnRenderers(tableRenderers);

    this.model = new RemoteFileServerModel(path, service, showDirectoriesOnly, transforms, columnNames);

    this.viewPanel.setRemoteModel(this.model);

    // Must exist before getActionProvider on the next lines, which delegates to it.
    viewerSupport = new SwingViewerSupport(this);

    // A provider already held by the viewer support is kept; otherwise a new one is made, and
    // setActionProvider registers this panel as its contents-changed listener.
    if (getActionProvider() == null) {
      setActionProvider(new SwingActionProvider());
    }

    component.setActionProvider(getActionProvider());

    // Both recognised support types build the same five area filters, differing only in the
    // support type they carry; any other value leaves every filter null.
    if ("REMOTE_IFILE_SERVICE_SUPPORT".equals(this.supportType))
    {
      viewerSupport.setActionSupportType("REMOTE_IFILE_SERVICE_SUPPORT");
      tableDataCellFilter = new ActionSupportFilter(getActionSupportType(), "TABLE_DATA_CELL_AREA", this);
      tableColumnHeaderFilter = new ActionSupportFilter(getActionSupportType(), "TABLE_COLUMN_HEADER_AREA", this);
      toolbarFilter = new ActionSupportFilter(getActionSupportType(), "TOOLBAR_AREA", this);
      drillDownFilter = new ActionSupportFilter(getActionSupportType(), "DRILL_DOWN_AREA", this);
      filterTypeFilter = new ActionSupportFilter(getActionSupportType(), "FILTER_TYPE_AREA", this);
    }
    else if ("REMOTE_INFO_SERVICE_SUPPORT".equals(this.supportType))
    {
      viewerSupport.setActionSupportType("REMOTE_INFO_SERVICE_SUPPORT");
      tableDataCellFilter = new ActionSupportFilter(getActionSupportType(), "TABLE_DATA_CELL_AREA", this);
      tableColumnHeaderFilter = new ActionSupportFilter(getActionSupportType(), "TABLE_COLUMN_HEADER_AREA", this);
      toolbarFilter = new ActionSupportFilter(getActionSupportType(), "TOOLBAR_AREA", this);
      drillDownFilter = new ActionSupportFilter(getActionSupportType(), "DRILL_DOWN_AREA", this);
      filterTypeFilter = new ActionSupportFilter(getActionSupportType(), "FILTER_TYPE_AREA", this);
    }

    // Filter attributes give actions in each area the path, models and view component; a failure
    // to set one is printed and setup continues.
    try
    {
      toolbarFilter.setAttribute("path", path);
      toolbarFilter.setAttribute("serviceModel", service);
      toolbarFilter.setAttribute("model", model);
      toolbarFilter.setAttribute("component", component);

      // The search panel and its parent frame go only to the toolbar filter, and only when a
      // search panel was passed.
      if (searchPanel != null)
      {
        toolbarFilter.setAttribute("searchPanel", searchPanel);
        Container parentFrame = getTopLevelAncestor();
        toolbarFilter.setAttribute("parentFrame", parentFrame);
      }

      drillDownFilter.setAttribute("path", path);
      drillDownFilter.setAttribute("model", model);
      drillDownFilter.setAttribute("component", component);

      filterTypeFilter.setAttribute("model", model);
      filterTypeFilter.setAttribute("path", path);
      // The filter type area gets the panel's own copy of the file types, the same map the file
      // name panel receives below.
      filterTypeFilter.setAttribute("filterTypes", this.fileTypes);
      
    }
    catch (AttributeSetException e)
    {
      e.printStackTrace();
    }

    // Sub-panels are created from the show flags; a panel that is switched off stays null, and
    // later code checks for null before using it.
    if (showPanel[0])
    {
      buttonPanel = new RemoteFileButtonPanel(this);
    }

    if (showPanel[1])
    {
      filePanel = new RemoteFileNamePanel(this.fileTypes, this);
    }

    if (showPanel[2])
    {
      shortcutPanel = new RemoteFileShortcutPanel(null);
    }

    // Both panels are pointed at the current view component; contentsChanged repeats this whenever
    // the view is swapped.
    if (buttonPanel != null)
    {
      buttonPanel.setRemoteFileViewComponent(component);
    }

    if (filePanel != null)
    {
      filePanel.setRemoteFileViewComponent(component);
    }

    // With the shortcut panel shown, this panel holds the shortcut panel and a nested panel; the
    // nested panel stacks the button panel, view and file name panel in that order, each grid laid
    // out separately.
    if (shortcutPanel != null)
    {
      AutoSizingGridLayout l = new AutoSizingGridLayout(1, 2, 5, 5, true, true, true);
      l.setIgnoreSizeOfNonVisibleComponents(true);
      setLayout(l);

      add(shortcutPanel);

      JPanel panel = new JPanel();
      AutoSizingGridLayout panelLayout = new AutoSizingGridLayout(3, 1, 5, 5, true, true, true);
      panelLayout.setRemainderRow(2);
      panel.setLayout(panelLayout);

      if (buttonPanel != null)
        panel.add(buttonPanel);

      if (viewPanel != null)
        panel.add(viewPanel);

      if (filePanel != null)
      {
        // The default cell gravity is changed just before the file name panel, the last component,
        // is added.
        panelLayout.setDefaultCellGravity(2);
        panel.add(filePanel);
      }

      add(panel);
    }
    else
    {
      // Without the shortcut panel, the same three sub-panels go straight into this panel's own
      // grid, in the same order as in the nested case.
      AutoSizingGridLayout l = new AutoSizingGridLayout(3, 1, 5, 5, true, true, true);
      l.setRemainderRow(2);
      setLayout(l);

      if (buttonPanel != null)
        add(buttonPanel);

      if (viewPanel != null)
        add(viewPanel);

      if (filePanel != null)
      {
        l.setDefaultCellGravity(2);
        add(filePanel);
      }
    }
  }

  public void setCancelled(boolean cancelled)
  {
    // Writes the static flag, so it affects every panel, not just this instance.
    BaseRemoteFileSelectorPanel.cancelled = cancelled;
  }

  public void setShowDirectoriesOnly(boolean showDirectoriesOnly)
  {
    // Only updates the field; a view component and model already built by initialize keep the
    // value they were given.
    this.showDirectoriesOnly = showDirectoriesOnly;
  }

  public boolean isShowDirectoriesOnly()
  {
    return showDirectoriesOnly;
  }

  public void setShowButtonPanel(boolean showButtonPanel)
  {
    showPanel[0] = showButtonPanel;
  }

  public void setShowFileNamePanel(boolean showFileNamePanel)
  {
    showPanel[1] = showFileNamePanel;
  }

  public void setShowShortcutPanel(boolean showShortcutPanel)
  {
    showPanel[2] = showShortcutPanel;
  }

  public RemoteFileComponentInterface getViewComponent()
  {
    return this.component;
  }

  public void setDialogType(int dialogType)
  {
    this.typeOfDialog = dialogType;
  }

  public List getReturnedInformation(boolean fullPath)
  {
    // A subclass may override this to change what showDialog returns; the base version returns
    // names or fully qualified paths from getSelectedItems.
    return getSelectedItems(fullPath);
  }

  /**
   * If nothing is selected, the typed file name is used instead, so the file name panel must
   * exist. With fullPath each name is resolved against the model's current folder, e.g. folder
   * "/a" plus "b" goes to getFullyQualifiedPath("/a", "b"); without it the names are returned.
   */
  private List getSelectedItems(boolean fullPath)
  {
    List returnList = new ArrayList();

    String currentFolder = model.getPath();

    List selections = component.getSelections();
    if ((selections == null || selections.size() == 0))
    {
      String filename = filePanel.getFileName();
      if (filename != null)
      {
        returnList.add(fullPath ? serviceModel.getFullyQualifiedPath(currentFolder, filename) : filename);
      }
    }

    // Selections are turned into names with toString, so the view's selection objects must print
    // as file names.
    if (selections != null)
    {
      for (int i = 0; i < selections.size(); i++)
      {
        returnList.add(fullPath ? serviceModel.getFullyQualifiedPath(currentFolder, selections.get(i).toString()) : selections.get(i).toString());
      }
    }

    return (returnList);
  }

  public void setServiceModel(RemoteFileServiceModelInterface serviceModel)
  {
    this.serviceModel = serviceModel;
  }

  public void setTransforms(TransformInterface[] transforms)
  {
    this.transforms = transforms;
  }

  public void setColumnLabels(String[] columnNames)
  {
    this.columnNames = columnNames;
  }

  public void contentsChanged(ContentsChangedEvent e)
  {
    // The event is assumed to be an ActionProviderEvent carrying an info map; when both keys are
    // present, "path" wins over "viewType".
    Map eventInfo = ((ActionProviderEvent) (Object) e).getEventInfo();
    if (eventInfo.containsKey("path"))
    {
      String newPath = (String) eventInfo.get("path");

      try
      {
        // Only the filter type filter follows the new path; the toolbar and drill-down filters
        // keep the path set in initialize.
        filterTypeFilter.setAttribute("path", newPath);
      }
      catch (AttributeSetException e1)
      {
        e1.printStackTrace();
      }

      component.refreshData(newPath);
    }
    else if (eventInfo.containsKey("viewType"))
    {
      String viewType = (String) eventInfo.get("viewType");

      // The new component replaces the field and is pushed to the toolbar and drill-down filters
      // and to both sub-panels, since each of them held the old one.
      viewPanel.setViewComponent(viewType);
      component = viewPanel.getViewComponent();

      try
      {
        toolbarFilter.setAttribute("component", component);
        drillDownFilter.setAttribute("component", component);
      }
      catch (AttributeSetException e2)
      {
        e2.printStackTrace();
      }

      if (buttonPanel != null)
      {
        buttonPanel.setRemoteFileViewComponent(component);
      }

      if (filePanel != null)
      {
        filePanel.setRemoteFileViewComponent(component);
      }

      // Passing null as the old value means listeners are notified even when the same view type is
      // chosen again.
      firePropertyChange("viewType", null, viewType);
    }
  }

  public ActionSupportFilter getActionSupportFilter(int filterType)
  {
    // TABLE_DATA_FILTER, TABLE_HEADER_FILTER and any unknown key fall through to null.
    if (filterType == TOOLBAR_FILTER)
    {
      return toolbarFilter;
    }
    else if (filterType == DRILL_DOWN_FILTER)
    {
      return drillDownFilter;
    }
    else if (filterType == FILTER_TYPE_FILTER)
    {
      return filterTypeFilter;
    }
    else
    {
      return null;
    }
  }

  public void setActionProvider(SwingActionProvider provider)
  {
    // Compared by reference, so setting the same provider again does nothing; a new provider takes
    // over this panel's contents-changed listener from the old one, and an "actionProvider"
    // property change is fired.
    if (viewerSupport.getActionProvider() != provider)
    {
      SwingActionProvider oldValue = viewerSupport.getActionProvider();
      if (oldValue != null) {
        oldValue.removeContentsChangedListener(this);
      }

      viewerSupport.setActionProvider(provider);

      if (provider != null) {
        provider.addContentsChangedListener(this);
      }

      firePropertyChange("actionProvider", oldValue, provider);
    }
  }

  public SwingActionProvider getActionProvider()
  {
    return viewerSupport.getActionProvider();
  }

  public void setActionVisible(String base, String name, boolean visible)
  {
    viewerSupport.setActionVisible(base, name, visible);
  }

  public boolean isActionVisible(String base, String name)
  {
    return viewerSupport.isActionVisible(base, name);
  }

  public Object getUniqueId()
  {
    return viewerSupport.getUniqueId();
  }

  public void setUniqueId(Object uniqueId)
  {
    viewerSupport.setUniqueId(uniqueId);
  }

  public Collection listAreaTypes()
  {
    return viewerSupport.listAreaTypes();
  }

  public Collection listActionTypes(String areaType)
  {
    return viewerSupport.listActionTypes(areaType);
  }
  
  public void setActionSupportType(String type)
  {
    // Compared with != on references, so an equal but distinct string still counts as a change and
    // fires "actionSupportType".
    if (viewerSupport.getActionSupportType() != type)
    {
      String oldValue = viewerSupport.getActionSupportType();

      viewerSupport.setActionSupportType(type);

      firePropertyChange("actionSupportType", oldValue, type);
    }
  }

  public String getActionSupportType()
  {
    return viewerSupport.getActionSupportType();
  }
}

/*
 * Builds three Swing actions directly, without the strategy factory: newActionInstance maps action
 * types to inner classes and stamps the type on each. initializeSupport first registers the filter
 * attributes that getActions copies onto the actions on every request, then creates one action per
 * area and type. When run, the actions read those copied values and report results to the
 * provider's listeners through fireContentsChanged.
 */
package com.ralnoro.actionprovider.support.remotefileselector;

import com.ralnoro.actionprovider.ActionProviderEvent;
import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.SwingAction;
import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.actionprovider.strategies.ActionStrategyInterface;
import com.ralnoro.actionprovider.support.BaseSwingActionProviderSupport;
import com.ralnoro.swing.models.SortableTableModelAdapter;
import com.ralnoro.swing.models.remotefileselector.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector.RemoteFileServerModel;
import com.ralnoro.swing.visuals.remotefileselector.RB;
import com.ralnoro.swing.visuals.remotefileselector.RemoteFileComponentInterface;
import com.ralnoro.swing.visuals.remotefileselector.RemoteFileComponentPanel;
import com.ralnoro.swing.visuals.remotefileselector.RemoteFileTreeComponent;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * Actions of the remote file selector (support types REMOTE_IFILE_SERVICE_SUPPORT and
 * REMOTE_INFO_SERVICE_SUPPORT): opening the folder double-clicked in the table, a tool bar
 * switch between the table and tree views, and a tool bar search that shows the selector's search
 * panel, offered where there is one.
 */
public class RemoteFileSelectorSupport extends BaseSwingActionProviderSupport
{
  /**
   * Prefix handed with each label key to RB.getStringResource.
   */
  private static final String RB_KEY = "RemoteFileSelector.";

  public RemoteFileSelectorSupport(Class actionClass)
  {
    super(actionClass);
  }

  protected void registerDynamicValueInfo()
  {
    // With no method or object, setDynamicValues copies the filter attribute of this name onto
    // each drill-down action every time that area's actions are requested.
    addDynamicValueInfo("DRILL_DOWN_AREA", "model", null, null, null, false);
    // SearchAction's status reads searchPanel straight from the filter, while its actionPerformed
    // uses this copied value.
    addDynamicValueInfo("TOOLBAR_AREA", "searchPanel", null, null, null, false);
    addDynamicValueInfo("TOOLBAR_AREA", "parentFrame", null, null, null, false);
    addDynamicValueInfo("TOOLBAR_AREA", "component", null, null, null, false);
  }

  protected void createDefaultActions()
  {
    createAndRegisterAction("DRILL_DOWN_AREA", "OPEN_FOLDER_ACTION");
    // getActions lists the two tool bar actions in this registration order.
    createAndRegisterAction("TOOLBAR_AREA", "VIEW_SELECTION_ACTION");
    createAndRegisterAction("TOOLBAR_AREA", "SEARCH_ACTION");
  }

  public BaseAction newActionInstance(String areaType, String actionType)
  {
    // The area type is not consulted. Unknown action types give null, which
    // createAndRegisterAction and getDefaultAction treat as nothing to register.
    BaseAction action = null;
    if (actionType.equals("OPEN_FOLDER_ACTION"))
      action = new OpenFolderAction();
    else if (actionType.equals("VIEW_SELECTION_ACTION"))
      action = new ViewSelectionAction();
    else if (actionType.equals("SEARCH_ACTION"))
      action = new SearchAction();
    if (action != null)
      action.setActionType(actionType);
    return action;
  }

  /**
   * Moves the view to the folder selected in its table and tells the provider's listeners the new
   * path.
   */
  static class OpenFolderAction extends SwingAction
  {
    public void actionPerformed(ActionEvent event)
    {
      // component, model and path must already be on the action when it runs; a missing component
      // or model ends in an exception.
      RemoteFileComponentInterface component = (RemoteFileComponentInterface) getValue("component");
      RemoteFileServerModel model = (RemoteFileServerModel) getValue("model");
      JTable table = (JTable) component.getViewComponent();
      // With no row selected, the action returns without doing anything.
      if (table.getSelectedRow() < 0)
        return;
      // The view row is turned into the model row through the sortable adapter, so a sorted table
      // still opens the node the user picked. The table's model must be a
      // SortableTableModelAdapter.
      RemoteFileMetadataInterface node = model.getNodeAt(((SortableTableModelAdapter) table.getModel()).convertRowIndexToModel(table.getSelectedRow()));
      if (node.isDrillable())
      {
        // The new path joins the action's current "path" with the node's name, using the model's
        // own rule for combining them.
        String path = model.combineDirectoryPathAndFileName((String) getValue("path"), node.getName());
        component.setPath(path);
        // Listeners are told only when the model then reports the new path; the event carries it
        // under the key "path".
        if (path.equals(model.getPath()))
          ((SwingActionProvider) getActionProvider()).fireContentsChanged(new ActionProviderEvent(this, Collections.singletonMap("path", path)));
      }
    }
  }

  /**
   * Tells the provider's listeners to show the other view: the table after the tree, else the tree.
   */
  static class ViewSelectionAction extends SwingAction
  {
    ViewSelectionAction()
    {
      // The label is read once, with no locale, when the action is created.
      putValue(NAME, RB.getStringResource(RB_KEY, "viewSelection.txt"));
    }

    public void actionPerformed(ActionEvent event)
    {
      // A tree component asks for the table view; any other value, including null, asks for the
      // tree view.
      String viewType = getValue("component") instanceof RemoteFileTreeComponent ? RemoteFileComponentPanel.TABLE_VIEW : RemoteFileComponentPanel.TREE_VIEW;
      ((SwingActionProvider) getActionProvider()).fireContentsChanged(new ActionProviderEvent(this, Collections.singletonMap("viewType", viewType)));
    }
  }

  /**
   * Shows the search panel in a window of its own; not offered without a search panel.
   */
  static class SearchAction extends SwingAction implements ActionStrategyInterface
  {
    SearchAction()
    {
      putValue(NAME, RB.getStringResource(RB_KEY, "search.txt"));
      // Because the action is its own strategy, getActions calls getActionStatus below instead of
      // treating the action as always enabled.
      setActionStrategy(this);
    }

    public void initializeAction(BaseAction action, String areaID, Locale locale)
    {
    }

    public int getActionStatus(BaseAction action, ActionSupportFilter filter)
    {
      // NOT_AVAILABLE makes getActions leave the action out of this request entirely, not just
      // disable it.
      return filter.getAttribute("searchPanel") == null ? NOT_AVAILABLE : ENABLED;
    }

    public void actionPerformed(ActionEvent event)
    {
      // Blocks until the dialog is closed. The panel is shown as the message and the action name
      // as the title, and a null parentFrame is accepted by JOptionPane.
      JOptionPane.showMessageDialog((Component) getValue("parentFrame"), getValue("searchPanel"), (String) getValue(NAME), JOptionPane.PLAIN_MESSAGE);
    }
  }
}

/*
 * Specializes the remote file selector for an information-services repository or user context.
 * Each constructor first calls the base constructor that defers setup. It then calls initialize
 * with an InformationServicesModel, an InformationServicesSearchPanel, the info-service support
 * type and, unless given, four default file types. Results are read straight from the table or
 * tree selection, not through the base selection list. They come back as repository path URLs for
 * info-service metadata or as fully qualified paths otherwise. The showDialog variants open the
 * panel in a dialog and consult the shared cancelled flag afterwards.
 */
package com.ralnoro.swing.visuals.remotefileselector;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.swing.models.SortableTableModelAdapter;
import com.ralnoro.swing.models.remotefileselector.RemoteFileDrillableToObjectTransform;
import com.ralnoro.swing.models.remotefileselector.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector.RemoteFileMetadataNameToStringTransform;
import com.ralnoro.swing.models.remotefileselector.RemoteFileServiceModelInterface;
import com.ralnoro.swing.models.remotefileselector.informationservices.InformationServicesAuthorToObjectTransform;
import com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesFileMetadata;
import com.ralnoro.swing.models.remotefileselector.informationservices.InformationServicesKeywordsToObjectTransform;
import com.ralnoro.swing.models.remotefileselector.informationservices.InformationServicesModTimeToDateTransform;
import com.ralnoro.swing.models.remotefileselector.informationservices.InformationServicesModel;
import com.ralnoro.swing.visuals.remotefileselector.informationservices.InformationServicesAuthorCellRenderer;
import com.ralnoro.swing.visuals.remotefileselector.informationservices.InformationServicesDateCellRenderer;
import com.ralnoro.swing.visuals.remotefileselector.informationservices.InformationServicesKeywordsCellRenderer;
import com.ralnoro.util.transforms.TransformInterface;

import java.awt.Frame;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class InformationServicesSelectorPanel extends BaseRemoteFileSelectorPanel
{
  private static final String RB_KEY = "RemoteFileSelector.";

  /**
   * Repository-based dialog; the overriding getReturnedInformation returns the same form of result
   * whatever returnFullPathname is.
   */
  public static List showDialog(Frame frame, String dialogTitle, boolean isModal, int dialogType, String modelType, RepositoryInterface repository, boolean returnFullPathname, boolean showDirectoriesOnly)
  {
    InformationServicesSelectorPanel fileSelector = new InformationServicesSelectorPanel(modelType, repository, null, showDirectoriesOnly);

    RemoteFileSelectorDialog dialog = new RemoteFileSelectorDialog(frame, dialogTitle, isModal, dialogType, fileSelector);
    dialog.setVisible(true);

    if (cancelled == true)
    {
      return (new ArrayList());
    }
    else
    {
      return (fileSelector.getReturnedInformation(returnFullPathname));
    }
  }

  /**
   * Same flow as the repository version, but over a user context instead of a repository.
   */
  public static List showDialog(JFrame frame, String dialogTitle, boolean isModal, int dialogType, String modelType, UserContextInterface userContext, boolean returnFullPathname, boolean showDirectoriesOnly)
  {
    InformationServicesSelectorPanel fileSelector = new InformationServicesSelectorPanel(modelType, userContext, null, showDirectoriesOnly);

    RemoteFileSelectorDialog dialog = new RemoteFileSelectorDialog(frame, dialogTitle, isModal, dialogType, fileSelector);
    dialog.setVisible(true);

    if (cancelled == true)
    {
      return (new ArrayList());
    }
    else
    {
      return (fileSelector.getReturnedInformation(true));
    }
  }

  /**
   * Uses the default columns (name, author, modification date, keywords and "drillable");
   * transforms, labels and renderers line up by position.
   */
  public InformationServicesSelectorPanel(String modelType, RepositoryInterface repository, Map fileTypes, boolean showDirectoriesOnly)
  {
    // Passing only the flag leaves the base uninitialized, so the initialize call below does all
    // the setup.
    super(showDirectoriesOnly);

    TransformInterface[] transforms =
      {
        RemoteFileMetadataNameToStringTransform.defaultInstance,
        InformationServicesAuthorToObjectTransform.defaultInstance,
        InformationServicesModTimeToDateTransform.defaultInstance,
        InformationServicesKeywordsToObjectTransform.defaultInstance,
        RemoteFileDrillableToObjectTransform.defaultInstance
      };

    String[] columnNames =
      {
        RB.getStringResource(RB_KEY, "name.txt"),
        RB.getStringResource(RB_KEY, "author.txt"),
        RB.getStringResource(RB_KEY, "modDate.txt"),
        RB.getStringResource(RB_KEY, "keywords.txt"),
        "drillable"
      };

    Object[] columnRenderers =
      {
        RemoteFileMetadataNameCellRenderer.defaultInstance,
        InformationServicesAuthorCellRenderer.defaultInstance,
        InformationServicesDateCellRenderer.defaultInstance,
        InformationServicesKeywordsCellRenderer.defaultInstance,
      };
    
    // A null map is replaced by four types; the first, all files with "*", becomes the filter
    // initialize applies first.
    if (fileTypes == null)
    {
      fileTypes = new LinkedHashMap();
      fileTypes.put(RB.getStringResource(RB_KEY, "allfiles.txt"), "*");
      fileTypes.put(RB.getStringResource(RB_KEY, "storedprocess.txt"), "StoredProcess");
      fileTypes.put(RB.getStringResource(RB_KEY, "infomap.txt"), "InformationMap");
      fileTypes.put(RB.getStringResource(RB_KEY, "report.txt"), "Report");
    }

    // A search panel over the same repository is created and handed to initialize for the toolbar
    // filter.
    super.initialize(modelType, transforms, columnNames, columnRenderers, new InformationServicesModel(repository), "REMOTE_INFO_SERVICE_SUPPORT", fileTypes,
                     new InformationServicesSearchPanel(modelType, repository));
  }

  public InformationServicesSelectorPanel(String modelType, RepositoryInterface repository, TransformInterface[] transforms, String[] columnNames, Map fileTypes, boolean showDirectoriesOnly)
  {
    this(modelType, repository, transforms, columnNames, null, fileTypes, showDirectoriesOnly);
  }

  /**
   * Caller-supplied transforms, column names and renderers are used as given; only a null
   * file-type map is defaulted.
   */
  public InformationServicesSelectorPanel(String modelType, RepositoryInterface repository, TransformInterface[] transforms, String[] columnNames, Object[] columnRenderers, Map fileTypes, boolean showDirectoriesOnly)
  {
    super(showDirectoriesOnly);

    if (fileTypes == null)
    {
      fileTypes = new LinkedHashMap();
      fileTypes.put(RB.getStringResource(RB_KEY, "allfiles.txt"), "*");
      fileTypes.put(RB.getStringResource(RB_KEY, "storedprocess.txt"), "StoredProcess");
      fileTypes.put(RB.getStringResource(RB_KEY, "infomap.txt"), "InformationMap");
      fileTypes.put(RB.getStringResource(RB_KEY, "report.txt"), "Report");
    }
    
    super.initialize(modelType, transforms, columnNames, columnRenderers, new InformationServicesModel(repository), "REMOTE_INFO_SERVICE_SUPPORT", fileTypes,
                     new InformationServicesSearchPanel(modelType, repository));
  }

  public InformationServicesSelectorPanel(String modelType, UserContextInterface userContext, Object object, boolean showDirectoriesOnly)
  {
    super(showDirectoriesOnly);

    TransformInterface[] transforms =
      {
        RemoteFileMetadataNameToStringTransform.defaultInstance,
        InformationServicesAuthorToObjectTransform.defaultInstance,
        InformationServicesModTimeToDateTransform.defaultInstance,
        InformationServicesKeywordsToObjectTransform.defaultInstance,
        RemoteFileDrillableToObjectTransform.defaultInstance
      };

    String[] columnNames =
      {
        RB.getStringResource(RB_KEY, "name.txt"),
        RB.getStringResource(RB_KEY, "author.txt"),
        RB.getStringResource(RB_KEY, "modDate.txt"),
        RB.getStringResource(RB_KEY, "keywords.txt"),
        "drillable"
      };

    Object[] columnRenderers =
      {
        RemoteFileMetadataNameCellRenderer.defaultInstance,
        InformationServicesAuthorCellRenderer.defaultInstance,
        InformationServicesDateCellRenderer.defaultInstance,
        InformationServicesKeywordsCellRenderer.defaultInstance,
      };
    
    // this.fileTypes is still null here because the base constructor skipped initialize, so this
    // branch always runs; initialize later replaces the field with its own copy of this map.
    if (this.fileTypes == null)
    {
      this.fileTypes = new LinkedHashMap();
   
      this.fileTypes.put(RB.getStringResource(RB_KEY, "allfiles.txt"), "*");
      this.fileTypes.put(RB.getStringResource(RB_KEY, "storedprocess.txt"), "StoredProcess");
      this.fileTypes.put(RB.getStringResource(RB_KEY, "infomap.txt"), "InformationMap");
      this.fileTypes.put(RB.getStringResource(RB_KEY, "report.txt"), "Report");
    }

    // The service model and the search panel both work over the user context rather than a
    // repository.
    RemoteFileServiceModelInterface serviceModel = new InformationServicesModel(userContext);
    RemoteFileSearchPanel searchPanel = new InformationServicesSearchPanel(modelType, userContext);

    super.initialize(modelType, transforms, columnNames, columnRenderers, serviceModel, "REMOTE_INFO_SERVICE_SUPPORT", this.fileTypes, searchPanel);
  }

  public List getReturnedInformation(boolean returnFullPathname)
  {
    // Returns path URLs or fully qualified paths whatever the flag.
    return getSelectedItems();
  }

  /**
   * Private, so it does not override the base version; getReturnedInformation here calls this one.
   * Selected rows are read from the table view's ListSelectionModel. The tree view has none: its
   * selected nodes are read, those its own selections name. A view of any other kind yields an
   * empty list.
   */
  private List getSelectedItems()
  {
    List returnList = new ArrayList();

    String currentFolder = model.getPath();

    Object selectionObject = component.getSelectionObject();

    JComponent viewComponent = component.getViewComponent();

    // The table model is only needed to map sorted row indexes back to model rows.
    TableModel tableModel = null;

    if (viewComponent instanceof JTable)
    {
      tableModel = ((JTable) viewComponent).getModel();
    }

    // A ListSelectionModel means a row-based view; other selection objects fall to the tree check,
    // and any other view yields an empty list.
    if (selectionObject instanceof ListSelectionModel)
    {
      ListSelectionModel listSelectionModel = (ListSelectionModel) selectionObject;

      // Min and max bound the range to scan; -1 in either means nothing is selected.
      int iMin = listSelectionModel.getMinSelectionIndex();
      int iMax = listSelectionModel.getMaxSelectionIndex();

      if ((iMin == -1) || (iMax == -1))
      {
        // nothing selected in the view, fall back to the typed file name
        String filename = filePanel.getFileName();
        if (filename != null)
        {
          returnList.add(serviceModel.getFullyQualifiedPath(currentFolder, filename));
        }
      }
      else
      {
        // Scans the whole range and tests each index because a selection can have gaps: rows 1 and
        // 3 selected give min 1 and max 3, and row 2 is skipped.
        for (int i = iMin; i <= iMax; i++)
        {
          if (listSelectionModel.isSelectedIndex(i))
          {
            int modelRowIndex = i;

            // For a sortable adapter, view row i is converted to its model row before the node is
            // read; for example, sorted row 0 may be model row 4. Otherwise the index is used as
            // is.
            if (tableModel instanceof SortableTableModelAdapter)
            {
              SortableTableModelAdapter sortableModel = (SortableTableModelAdapter) tableModel;
              modelRowIndex = sortableModel.convertRowIndexToModel(i);
            }

            addSelectedItem(returnList, this.model.getNodeAt(modelRowIndex));
          }
        }
      }
    }
    else if (viewComponent instanceof JTree)
    {
      // The view's selections name the chosen nodes: files, or folders too when only folders are
      // shown. With none, the typed file name is used.
      List selections = component.getSelections();
      TreePath[] paths = ((JTree) viewComponent).getSelectionPaths();
      // The loop stops at once if either the tree's selection paths or the view's selections are
      // null.
      for (int i = 0; paths != null && selections != null && i < paths.length; i++)
      {
        // Tree nodes are cast to DefaultMutableTreeNode; only user objects that are metadata and
        // whose name appears in the selections are returned.
        Object node = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
        if (node instanceof RemoteFileMetadataInterface && selections.contains(((RemoteFileMetadataInterface) node).getName()))
        {
          addSelectedItem(returnList, (RemoteFileMetadataInterface) node);
        }
      }

      // The typed name is used only when the view reports no selections, and it is resolved
      // against the model's current folder.
      if ((selections == null || selections.size() == 0) && filePanel.getFileName() != null)
      {
        returnList.add(serviceModel.getFullyQualifiedPath(currentFolder, filePanel.getFileName()));
      }
    }

    return (returnList);
  }

  private void addSelectedItem(List returnList, RemoteFileMetadataInterface fileMetadata)
  {
    // Info-service metadata is returned as the text of its service object's path URL, not as
    // folder plus name.
    if (fileMetadata instanceof InformationServicesFileMetadata)
    {
      InformationServicesFileMetadata infoFileMetadata = (InformationServicesFileMetadata) fileMetadata;
      try
      {
        try
        {
          returnList.add(infoFileMetadata.getServiceObject().getPathUrl().toString());
        }
        catch (ServiceException e)
        {
          e.printStackTrace();
        }
      }
      catch (RemoteException e)
      {
      }
    }
    else
    {
      // Other metadata is resolved from its own path and name, not from the model's current
      // folder.
      String name = fileMetadata.getName();
      String path = fileMetadata.getPath();

      returnList.add(serviceModel.getFullyQualifiedPath(path, name));
    }
  }

}

package com.ralnoro.swing.visuals.remotefileselector2.svcs.workspaceservice;

import com.ralnoro.actionprovider.ActionProviderEvent;
import com.ralnoro.actionprovider.Area;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.actionprovider.strategies.ActionStrategyInterface;
import com.ralnoro.actionprovider.strategies.remotefile2.SwingRemoteFileActionStrategyFactory;
import com.ralnoro.collection.ContentsChangedEvent;
import com.ralnoro.commands.remotefileselector2.svcs.PasteCommand;
import com.ralnoro.commands.remotefileselector2.svcs.RenameCommand;
import com.ralnoro.entities.AttributeSetException;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.rmi.AddFolderCommand;
import com.ralnoro.swing.models.remotefileselector2.svcs.workspaceservice.WorkspaceServiceFileNavigationModel;
import com.ralnoro.swing.visuals.remotefileselector2.BaseRemoteFileSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.DetailViewComponentInterface;
import com.ralnoro.swing.visuals.remotefileselector2.FileServicesSelectorInterface;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;
import com.ralnoro.swing.visuals.remotefileselector2.svcs.actions.AddFolderAction;
import com.ralnoro.swing.visuals.remotefileselector2.svcs.actions.PasteAction;
import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerRepository;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class is the main model controller for a workspace service. This panel is displayed in the RemoteFileSelectorDialog.
 */
public class WorkspaceServiceFileSelectorPanel extends BaseRemoteFileSelectorPanel implements FileServicesSelectorInterface {

    /**
     * ID for serializable
     */
    private static final long serialVersionUID = 1L;

    /**
     * Location of properties in Resources.properties
     */
    private static final String RB_KEY = "RemoteFileSelector.";

    /**
     * The location of the navigation model
     */
    private WorkspaceServiceFileNavigationModel navigationModel;

    /**
     * An instance of CommonLoggerInterface that contains the log for WorkspaceServiceFileSelectorPanel.class
     */
    private CommonLoggerInterface log = null;

    /**
     * This class contains a constructor that accepts a path, instance of WorkspaceService, map of fileTypes, and a boolean directories only
     * @param initialPath The starting point where files are selected from
     * @param workspace The workspace service to browse
     * @param fileTypes Map of file types
     * @param showDirectoriesOnly Boolean that indicates whether only directories are shown
     */
    public WorkspaceServiceFileSelectorPanel(String initialPath, WorkspaceServiceInterface workspace, Map<String, String> fileTypes, boolean showDirectoriesOnly) {
        // The base class is told here whether to restrict the view to directories. The model must
        // exist before initialize, which receives it together with the inherited supportType.
        super(showDirectoriesOnly);
        navigationModel = new WorkspaceServiceFileNavigationModel(workspace);
        initialize(initialPath, navigationModel, supportType, fileTypes);
    }

    /**
     * This class contains a constructor that accepts a path, instance of WorkspaceService, map of fileTypes, and the type of file system (Server or Client)
     * @param initialPath The starting point where files are selected from
     * @param workspace The workspace service to browse
     * @param fileTypes Map of file types
     * @param fileSystem The type of file system (Server or Client)
     */
    public WorkspaceServiceFileSelectorPanel(String initialPath, WorkspaceServiceInterface workspace, Map<String, String> fileTypes, int fileSystem) {
        // This constructor never restricts the view to directories; it only passes the file system
        // type on to the model.
        super(false);
        navigationModel = new WorkspaceServiceFileNavigationModel(workspace, fileSystem);
        initialize(initialPath, navigationModel, supportType, fileTypes);
    }

    /**
     * This class contains a constructor
     */
    private WorkspaceServiceFileSelectorPanel() {
        // This constructor only assigns the logger. The public constructors get theirs in
        // initialize instead.
        log = LoggerRepository.getLogger(WorkspaceServiceFileSelectorPanel.class.getPackage().getName(), null);
    }

    /**
     * Show a dialog of files from the workspace service
     *
     * @param parent Frame parent that is being used
     * @param titleOfDialog String value that will be title of the RemoteFileSelectorDialog
     * @param modal Boolean that shows whether the dialog is modal or not
     * @param typeOfDialog The type of the dialog 
     * @param initialPath Starting point for files
     * @param workspace WorkSpaceServiceInterface
     * @param returnSelectedItems Boolean key identifier 
     * @param showDirectoriesOnly Boolean key identifier
     * @return List of strings that includes the files
     */
    public static List<String> showDialog(Frame parent, String titleOfDialog, boolean modal, int typeOfDialog, String initialPath, WorkspaceServiceInterface workspace,
            boolean returnSelectedItems, boolean showDirectoriesOnly) {
        return showDialog(parent, titleOfDialog, modal, typeOfDialog, initialPath, workspace, returnSelectedItems, showDirectoriesOnly, null);
    }

    /**
     * Show a dialog of files from the workspace service
     *
     * @param parent Frame parent that is being used
     * @param titleOfDialog String value that will be title of the RemoteFileSelectorDialog
     * @param modal Boolean that shows whether the dialog is modal or not
     * @param typeOfDialog The type of the dialog 
     * @param initialPath Starting point for files
     * @param workspace WorkSpaceServiceInterface
     * @param fileSystem Key identified by an int value of the type of file system being used (Server or Client)
     * @return List of strings that includes the files
     */
    public static List<String> showDialog(Frame parent, String titleOfDialog, boolean modal, int typeOfDialog, String initialPath, WorkspaceServiceInterface workspace,
            int fileSystem) {
        // The panel is built here, so the showDirectoriesOnly value passed below is never used.
        // Selected items are always returned.
        WorkspaceServiceFileSelectorPanel panel = new WorkspaceServiceFileSelectorPanel(initialPath, workspace, null, fileSystem);
        return showDialog(parent, titleOfDialog, modal, typeOfDialog, initialPath, workspace, true, false, panel);
    }

    /**
     * Show a dialog of files from the workspace service
     *
     * @param parent Frame parent that is being used
     * @param titleOfDialog String value that will be title of the RemoteFileSelectorDialog
     * @param modal Boolean that shows whether the dialog is modal or not
     * @param typeOfDialog The type of the dialog 
     * @param initialPath Starting point for files
     * @param workspace WorkSpaceServiceInterface
     * @param returnSelectedItems Boolean value of whether the user has selected items
     * @param showDirectoriesOnly Boolean value
     * @param panel WorkspaceServiceFileSelectorPanel
     * @return List of strings that includes the files
     */
    public static List<String> showDialog(Frame parent, String titleOfDialog, boolean modal, int typeOfDialog, String initialPath, WorkspaceServiceInterface workspace,
            boolean returnSelectedItems, boolean showDirectoriesOnly, WorkspaceServiceFileSelectorPanel panel) {
        return showDialog(parent, titleOfDialog, modal, typeOfDialog, initialPath, workspace, returnSelectedItems, showDirectoriesOnly, panel, true);
    }

    /**
     * Show a dialog of files from the workspace service
     *
     * @param parent Frame parent that is being used
     * @param titleOfDialog String value that will be title of the RemoteFileSelectorDialog
     * @param modal Boolean that shows whether the dialog is modal or not
     * @param typeOfDialog The type of the dialog 
     * @param initialPath Starting point for files
     * @param workspace WorkSpaceServiceInterface
     * @param returnSelectedItems Boolean value of whether the user has selected items
     * @param showDirectoriesOnly Boolean value
     * @param panel WorkspaceServiceFileSelectorPanel
     * @param allowNonExistentSelections Boolean value
     * @return List of strings that includes the files
     */
    public static List<String> showDialog(Frame parent, String titleOfDialog, boolean modal, int typeOfDialog, String initialPath, WorkspaceServiceInterface workspace,
            boolean returnSelectedItems, boolean showDirectoriesOnly, WorkspaceServiceFileSelectorPanel panel, boolean allowNonExistentSelections) {
        // initialPath, workspace and showDirectoriesOnly are used only to build a panel when none
        // is given. A supplied panel keeps its own settings.
        if (panel == null) {
            panel = new WorkspaceServiceFileSelectorPanel(initialPath, workspace, null, showDirectoriesOnly);
        }

        RemoteFileSelectorDialog dialog = new RemoteFileSelectorDialog(parent, titleOfDialog, modal, typeOfDialog, panel);
        dialog.setAllowNonExistentSelections(allowNonExistentSelections);
        // For a modal dialog this blocks until the dialog closes, so the checks below see the
        // user's final choice. For a non-modal dialog it returns at once.
        dialog.setVisible(true);
        // cancelled is read from inside a static method, so it is a static field and not a
        // property of this panel. A cancel always yields an empty list, never null.
        if (cancelled) {
            return new ArrayList<String>();
        }
        return panel.getReturnedInformation(returnSelectedItems);
    }

    /**
     * Accesses the default file types in the Resources.properties
     * @return Map of filter descriptions from the Resources.properties file to file types
     */
    protected LinkedHashMap<String, String> getDefaultFilterTypes() {
        LinkedHashMap<String, String> fileTypes = new LinkedHashMap<String, String>();
        // A LinkedHashMap keeps insertion order for the filter list. The default has a single
        // entry: the localized "all files" text mapped to ALL_TYPES.
        fileTypes.put(RB.getStringResource(RB_KEY, "allfiles.txt"), (String) ALL_TYPES); //$NON-NLS-1$
        return fileTypes;
    }

    /**
     * Initializes the file selector panel.
     * Sets the file system model and the supported file types.
     * Creates the navigation toolbar, and the file and folder view panes.
     * Sets up the RemoteFileComponentInterface view components.
     *
     * @param initialPath - The starting point where files are selected from
     * @param fsModel - A FileSystemModelInterface of the file system
     * @param supportType - The supported file types
     * @param filterTypes - A java.util.Map  of file type descriptions as keys and corresponding regular expressions as values
    */
    public void initialize(String initialPath, BaseRemoteFileModelInterface fsModel, String supportType, Map filterTypes) {
        // Only an empty string resets the model location before base initialization. A null path
        // does not match here.
        if ("".equals(initialPath)) {
            fsModel.setLocation("");
        }
        // Base initialization must come first because setupActions reads the action provider and
        // the view component that this step prepares.
        super.initialize(initialPath, fsModel, supportType, filterTypes, null);
        setupActions();
        // The toolbar is refreshed after the actions are registered, so the add folder action is
        // shown.
        buttonPanel.refreshToolBarActions();
        // The public constructors never run the private one, so this is where log is set. Without
        // it, contentsChanged would hit a null logger.
        log = LoggerRepository.getLogger(WorkspaceServiceFileSelectorPanel.class.getPackage().getName(), null);
    }

    /**
     * Defines the columns to be displayed.
     * By default, the name, size, modification date and engine name columns are displayed
     *
     * @return A javax.swing.table.TableColumnModel of the columns to display.
     * @see javax.swing.table.TableColumnModel
     */
    public TableColumnModel getDisplayedColumns() {
        // Columns are added in display order: name, size, modified date, engine.
        TableColumnModel columnModel = new DefaultTableColumnModel();
        columnModel.addColumn(new TableColumn(model.getColumnIndex("NAME_COLUMN")));
        columnModel.addColumn(new TableColumn(model.getColumnIndex("SIZE_COLUMN")));
        columnModel.addColumn(new TableColumn(model.getColumnIndex("MODIFIED_DATE_COLUMN")));
        columnModel.addColumn(new TableColumn(model.getColumnIndex("ENGINE_COLUMN")));
        return columnModel;
    }

    /**
     * Sets the column names in the appropriate language
     *
     * @param displayedColumnsModel A javax.swing.table.TableColumnModel of the displayed columns
     * @see javax.swing.table.TableColumnModel
     */
    public void updateColumnHeaders(TableColumnModel displayedColumnsModel) {
        Locale locale = this.getLocale();
        // The model is fetched again so the column indices compared below match the current model.
        model = this.getModel();
        for (Enumeration<TableColumn> e = displayedColumnsModel.getColumns(); e.hasMoreElements();) {
            TableColumn fileColumn = e.nextElement();
            // Columns are matched by model index. A column that matches none of the four keeps its
            // existing header.
            if (fileColumn.getModelIndex() == model.getColumnIndex("NAME_COLUMN")) {
                fileColumn.setHeaderValue(RB.getStringResource(RB_KEY, "name.txt", locale)); //$NON-NLS-1$
            } else if (fileColumn.getModelIndex() == model.getColumnIndex("SIZE_COLUMN")) {
                fileColumn.setHeaderValue(RB.getStringResource(RB_KEY, "size.txt", locale)); //$NON-NLS-1$
            } else if (fileColumn.getModelIndex() == model.getColumnIndex("MODIFIED_DATE_COLUMN")) {
                fileColumn.setHeaderValue(RB.getStringResource(RB_KEY, "modDate.txt", locale)); //$NON-NLS-1$
            } else if (fileColumn.getModelIndex() == model.getColumnIndex("ENGINE_COLUMN")) {
                fileColumn.setHeaderValue(RB.getStringResource(RB_KEY, "engine.txt", locale)); //$NON-NLS-1$
            }
        }
    }

    /**
     * Registers the add folder, rename and paste actions with the action provider.
     */
    public void setupActions() {
        SwingActionProvider ap = this.getActionProvider();
        if (ap != null) {
            setupAddFolderAction(ap);
            setupRenameAction(ap);
            setupPasteAction(ap);
        }
    }

    /**
     * Gets the default rename action and sets its RenameCommand.
     * 
     * @param ap SwingActionProvider
     */
    private void setupRenameAction(SwingActionProvider ap) {
        // This expects a default rename action to exist for this support type in the data cell
        // area. The result is used without a null check.
        BaseAction renameFolderAction = ap.getDefaultAction(getActionSupportType(), "DATA_CELL_AREA", "RENAME_ACTION");
        renameFolderAction.setCommand(new RenameCommand());
    }

    /**
     * Instantiates an AddFolderAction. Sets the AddFolderCommand for AddFolderAction.
     *
     * @param ap SwingActionProvider
     */
    private void setupAddFolderAction(SwingActionProvider ap) {
        BaseAction addFolderAction = new AddFolderAction();
        Collection viewers = new ArrayList();
        viewers.add(this);
        // The add folder action is tied to this panel as its only viewer, in the toolbar area.
        ap.setAction(addFolderAction, viewers, new Area("TOOLBAR_AREA"));

        ActionStrategyInterface strategy = SwingRemoteFileActionStrategyFactory.getActionStrategy("TOOLBAR_AREA", "ADD_FOLDER_ACTION", true);
        addFolderAction.setActionStrategy(strategy);
        // The strategy is given the same area name the action was registered under, and it is set
        // up before the command is attached.
        strategy.initializeAction(addFolderAction, "TOOLBAR_AREA", null);
        addFolderAction.setCommand(new AddFolderCommand());
    }

    /**
     * Instantiates an Paste Action. Sets the PasteCommand for viewers. 
     *
     * @param ap SwingActionProvider
     */
    private void setupPasteAction(SwingActionProvider ap) {
        BaseAction pasteAction = new PasteAction();
        Collection viewers = new ArrayList();
        // Paste is registered on the current view component and, when the component offers one, on
        // its detail view too, so paste works in both.
        viewers.add(component.getViewComponent());
        if (component instanceof DetailViewComponentInterface) {
            viewers.add(((DetailViewComponentInterface) component).getDetailViewComponent());
        }
        ap.setAction(pasteAction, viewers, new Area("DATA_CELL_AREA"));

        ActionStrategyInterface strategy = SwingRemoteFileActionStrategyFactory.getActionStrategy("DATA_CELL_AREA", "PASTE_ACTION", true);
        pasteAction.setActionStrategy(strategy);
        strategy.initializeAction(pasteAction, "DATA_CELL_AREA", null);
        pasteAction.setCommand(new PasteCommand());
    }

    /**
     * Handles a change of the view type or a navigation.
     * @param event ContentsChangedEvent 
     */
    @SuppressWarnings("unchecked")
    public void contentsChanged(ContentsChangedEvent event) {
        // The event must really be an ActionProviderEvent; any other ContentsChangedEvent throws
        // ClassCastException here.
        Map eventInfo = ((ActionProviderEvent) (Object) event).getEventInfo();
        if (eventInfo != null && eventInfo.containsKey("viewType")) {
            String view = (String) eventInfo.get("viewType");
            viewPanel.setViewComponent(view);
            // The component is fetched again after the view switch, so the filters, the model and
            // the panels all point at the new component.
            component = viewPanel.getViewComponent();
            try {
                toolbarFilter.setAttribute("component", component);
                drillDownFilter.setAttribute("component", component);
                component.setModel(getModel());

            } catch (AttributeSetException ase) {
                // If a filter attribute cannot be set, the rest of the try block is skipped,
                // including setModel. The panels below are still updated.
                log.error(ase.getMessage(), ase);
            }
            if (buttonPanel != null)
                buttonPanel.setRemoteFileViewComponent(component);

            if (filePanel != null)
                filePanel.setRemoteFileViewComponent(component);

            // A null old value means listeners are notified even when the view type did not
            // change.
            this.firePropertyChange("viewType", null, view);
        }

        // A single event may carry both a view change and a navigation; each is handled on its
        // own.
        if (eventInfo != null && eventInfo.containsKey("type")) {
            Object type = eventInfo.get("type");
            // On navigation the name field stops mirroring the selection, and both the folder and
            // file selections are cleared.
            if (type != null && type.equals("NAVIGATE")) {
                if (filePanel != null) {
                    filePanel.setSelectionTextInNameField(false);
                }
                this.setFolderSelections(null);
                this.setFileSelections(null);
            }
        }

    }

}

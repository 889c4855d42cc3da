package com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice;

import com.ralnoro.actionprovider.ActionProviderEvent;
import com.ralnoro.collection.ContentsChangedEvent;
import com.ralnoro.entities.AttributeSetException;
import com.ralnoro.svcs.content.authorization.client.AuthorizationService;
import com.ralnoro.svcs.content.folder.client.FolderService;
import com.ralnoro.svcs.content.navigation.client.NavigationNode;
import com.ralnoro.svcs.content.navigation.client.NavigationService;
import com.ralnoro.svcs.content.objecttype.client.ObjectTypeUIService;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.LocaleDataInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileModel2Interface;
import com.ralnoro.swing.models.remotefileselector2.informationservices.IncludeSystemFoldersInterface;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.NavigationServiceFileMetadata;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.NavigationServiceFileModel;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.NavigationServiceFileModelUtils;
import com.ralnoro.swing.visuals.remotefileselector2.BaseRemoteFileSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.FileServicesSelectorInterface;
import com.ralnoro.swing.visuals.remotefileselector2.RB;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileTableComponent;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileVisualsUtil;
import com.ralnoro.swing.visuals.remotefileselector2.ifileservice.IFileServiceDateCellRenderer;
import com.ralnoro.swing.visuals.tableview.TableView;
import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerRepository;

import java.awt.Dialog;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A {@link BaseRemoteFileSelectorPanel} implementation that uses
 *
 * The com.ralnoro.svcs.content library to communicate with a
 * specific content metadata service to retrieve and manage content
 * items.
 */
public class NavigationServiceFileSelectorPanel extends BaseRemoteFileSelectorPanel implements FileServicesSelectorInterface {
    /**
     * List view name.
     * @see #setInitialView(String)
     */
    public static final String VIEW_TYPE_NAME_LIST = "List";

    /**
     * Detail view name.
     * @see #setInitialView(String)
     */
    public static final String VIEW_TYPE_NAME_DETAIL = "Detail";

    /**
     * Prefix for resource keys; for example, RB_KEY plus "name.txt" looks up the Name column
     * header.
     */
    private static final long serialVersionUID = 1L;
    private static final String RB_KEY = "RemoteFileSelector.";
    /**
     * Set in the constructors.
     */
    private CommonLoggerInterface log = null;
    private ObjectTypeUIService objectTypeUIService;

    /**
     * Both renderers start as the static defaultInstance objects, so every panel that keeps them
     * shares one renderer. setObjectTypeUIService and setLocale then act on all of those panels at
     * once.
     */
    private NavigationServiceFileMetadataNameCellRenderer nameCellRenderer = 
        NavigationServiceFileMetadataNameCellRenderer.defaultInstance;
    private NavigationServiceFileMetadataTypeCellRenderer typeCellRenderer =
        NavigationServiceFileMetadataTypeCellRenderer.defaultInstance;

    /**
     * Creates an instance of {@code NavigationServiceFileSelectorPanel} without initializing it.
     */
    public NavigationServiceFileSelectorPanel() {
        // Leaves the panel without a model; initialize must be called before the panel is used.
        super();
        log = LoggerRepository.getLogger(NavigationServiceFileSelectorPanel.class.getPackage().getName(), null);
    }    

    /**
     * Creates an instance of {@code NavigationServiceFileSelectorPanel} with
     * the default model of {@link NavigationServiceFileModel}
     *
     * @param initialPath the initial location to display
     * @param artifactsService an instance of NavigationService
     * @param artifactsServiceContainer an instance of FolderService
     * @param filterTypes a map of file filters
     */                        
    public NavigationServiceFileSelectorPanel(String initialPath, NavigationService artifactsService, FolderService artifactsServiceContainer,  Map filterTypes) {
        // Builds a model with no AuthorizationService.
        this(initialPath, new NavigationServiceFileModel( artifactsService, artifactsServiceContainer),  filterTypes);
    }

    /**
     * Creates an instance of {@code NavigationServiceFileSelectorPanel} with
     * the default model of {@link NavigationServiceFileModel}. This constructor also allows specifying an
     * instance of {@link AuthorizationService}.
     *
     * @param initialPath the initial location to display
     * @param artifactsService an instance of NavigationService
     * @param artifactsServiceContainer an instance of FolderService
     * @param artifactsServiceAuthorization an instance of AuthorizationService
     * @param filterTypes a map of file filters
     */
    public NavigationServiceFileSelectorPanel(String initialPath, NavigationService artifactsService, FolderService artifactsServiceContainer, AuthorizationService artifactsServiceAuthorization,  Map filterTypes) {
        // Same as the previous constructor, but the model also gets the AuthorizationService.
        this(initialPath, new NavigationServiceFileModel( artifactsService, artifactsServiceContainer, artifactsServiceAuthorization),  filterTypes);
    }    

    /**
     * Creates an instance of {@code NavigationServiceFileSelectorPanel} using the given model.
     *
     * @param initialPath the initial location to display
     * @param fsModel the model to browse
     * @param filterTypes a map of file filters
     */                        
    public NavigationServiceFileSelectorPanel (String initialPath, NavigationServiceFileModel fsModel, Map filterTypes) {
        // The logger is keyed by this package's name, so all classes in the package share its
        // settings.
        log = LoggerRepository.getLogger(NavigationServiceFileSelectorPanel.class.getPackage().getName(), null);

        // By default, no shortcut panel
        setShowShortcutPanel(false);

        // Define column renderers
        Object columnRenderers[] = getDefaultColumnRenderers();

        // Initialize the browser
        initialize(initialPath, fsModel, "NAVIGATION_SERVICE_COMPOSITE_SUPPORT", filterTypes, columnRenderers);
    }
    

    /**
     * Initializes this browser by setting the model, super-class initialization. This method should only be used internally.
     */
    @Override
    public void initialize(String initialPath, BaseRemoteFileModelInterface fsModel, String supportType,
                           Map filterTypes, Object [] columnRenderers) {
        // The base initialization runs first. The steps below then install a navigation-service
        // sort adapter and the model on the component it leaves in place.
        super.initialize(initialPath, fsModel, supportType, filterTypes, columnRenderers);
        ((RemoteFileTableComponent)component).setSortModel(
            new NavigationServiceSelectorSortableTableModelAdapter(fsModel, getLocale()));
        // The model is set after the sort adapter, which is built on the same model and the
        // panel's current locale.
        component.setModel(fsModel);
        // Only a NavigationServiceFileModel is checked for a folder service; other models keep the
        // folder actions.
        if (fsModel != null && fsModel instanceof NavigationServiceFileModel) {
            // without a folder service, the folder actions are not available
            if (((NavigationServiceFileModel)fsModel).getFolderService() == null) {
                removeFolderActions();
            }
        }
        // The locale reaches the model only when the model implements LocaleDataInterface.
        if(fsModel != null && fsModel instanceof LocaleDataInterface) {
            ((LocaleDataInterface)model).setLocale(getLocale());
        }
    }

    ///////////////////////////////////////////////////////
    //
    // Convenience methods
    //
    ///////////////////////////////////////////////////////

    /**
     * Posts a File Map dialog with predefined values. In particular, an instance of
     * {@link RemoteFileSelectorDialog} is created, passing to it the <code>parentWindow</code>,
     * <code>titleOfDialog</code>, and <code>isModal</code> values.
     *
     * @param parentWindow The parent window to use.
     * 
     * @param titleOfDialog Title of the dialog box.
     * @param modal Sets whether the dialog should be modal or not.
     * @param dialogType The type of dialog to show.
     * @param viewer An existing <code>NavigationServiceFileSelectorPanel</code> instance which provides the viewer contents for the
     *      dialog.
     *
     * @return The list of nodes selected. List is empty if no selection is made, or if the dialog was cancelled.
     */
    public static List<RemoteFileMetadataInterface> showDialog(Frame parentWindow, String titleOfDialog, boolean modal, int dialogType, NavigationServiceFileSelectorPanel viewer) {
        // For a modal dialog, setVisible returns only after the dialog closes, so the outcome
        // below is read after the user has finished.
        RemoteFileSelectorDialog dialog  = new RemoteFileSelectorDialog(parentWindow, titleOfDialog, modal, dialogType, viewer);
        dialog.setVisible(true);

    	// cancelled is read from a static method, so it is class-level state, not state of this
    	// viewer.
    	if (cancelled) {
                // A new empty list is returned on each cancel, so callers may modify it.
                return new ArrayList<RemoteFileMetadataInterface>();
    	}
        else {
                return viewer.getSelectedNodes();
    	  }
        }

    /**
     * Posts a File Map dialog with predefined values. In particular, an instance of
     * {@link RemoteFileSelectorDialog} is created, passing to it the <code>parentDialog</code>,
     * <code>titleOfDialog</code>, and <code>isModal</code> values.
     *
     * @param parentDialog The parent dialog to use.
     * 
     * @param titleOfDialog Title of the dialog box.
     * @param modal Sets whether the dialog should be modal or not.
     * @param dialogType The type of dialog to show.
     * @param viewer An existing <code>NavigationServiceFileSelectorPanel</code> instance which provides the viewer contents for the
     *      dialog.
     *
     * @return The list of nodes selected. List is empty if no selection is made, or if the dialog was cancelled.
     */
    public static List<RemoteFileMetadataInterface> showDialog(Dialog parentDialog, String titleOfDialog, boolean modal, int dialogType, NavigationServiceFileSelectorPanel viewer) {
        // Same flow as the Frame variant, with a Dialog as the owner.
        RemoteFileSelectorDialog dialog  = new RemoteFileSelectorDialog(parentDialog, titleOfDialog, modal, dialogType, viewer);
        dialog.setVisible(true);

    	if (cancelled) {
                return new ArrayList<RemoteFileMetadataInterface>();
    	}
        else {
                return viewer.getSelectedNodes();
    	  }
        }
    
    /**
     * Posts a File Map dialog with predefined values. In particular, an instance of
     * {@link RemoteFileSelectorDialog} is created, passing to it the <code>parentWindow</code>,
     * <code>titleOfDialog</code>, and <code>isModal</code> values.
     *
     * @param parentWindow The parent window to use.
     * @param titleOfDialog Title of the dialog box.
     * @param modal Sets whether the dialog should be modal or not.
     * @param dialogType The type of dialog to show.
     * @param initialPath The Path to start navigating from
     * @param fsModel An existing <code>BaseRemoteFileModelInterface</code> instance. If the model is not a {@link NavigationServiceFileModel}, then the value for 'returnSelectedItems' must be false.
     * @param returnSelectedItems Indicates whether the user is interested in the selected items (true), or just the status of the dialog (false).
     * @param showDirectoriesOnly Indicates that only directories should be displayed in the selection component
     *
     * @return The list of folders selected. List is empty if no selection is made.
     */
    public static List<RemoteFileMetadataInterface> showDialog(Frame parentWindow, String titleOfDialog, boolean modal, int dialogType, String initialPath, BaseRemoteFileModelInterface fsModel, boolean returnSelectedItems, boolean showDirectoriesOnly) {
        // Delegates with allowNonExistentSelections set to true.
        return showDialog(parentWindow, titleOfDialog, modal, dialogType, initialPath, fsModel, returnSelectedItems, showDirectoriesOnly, true) ;
    }
    
    /**
     * Posts a File Map dialog with predefined values. In particular, an instance of
     * {@link RemoteFileSelectorDialog} is created, passing to it the <code>parentWindow</code>,
     * <code>titleOfDialog</code>, and <code>isModal</code> values.
     *
     * @param parentWindow The parent window to use.
     * @param titleOfDialog Title of the dialog box.
     * @param modal Sets whether the dialog should be modal or not.
     * @param dialogType The type of dialog to show.
     * @param initialPath The Path to start navigating from
     * @param fsModel An existing <code>BaseRemoteFileModelInterface</code> instance. If the model is not a {@link NavigationServiceFileModel}, then the value for 'returnSelectedItems' must be false.
     * @param returnSelectedItems Indicates whether the user is interested in the selected items (true), or just the status of the dialog (false).
     * @param showDirectoriesOnly Indicates that only directories should be displayed in the selection component
     * @param allowNonExistentSelections Whether to allow users to chose non existent selections
     * @return The list of folders selected. List is empty if no selection is made.
     */
    public static List<RemoteFileMetadataInterface> showDialog(Frame parentWindow, String titleOfDialog, boolean modal,
            int dialogType, String initialPath, BaseRemoteFileModelInterface fsModel, 
            boolean returnSelectedItems, boolean showDirectoriesOnly, boolean allowNonExistentSelections) {
        // A viewer is built only for a NavigationServiceFileModel. That is why returnSelectedItems
        // must be false for any other model: the cast and getSelectedNodes below need a viewer.
        BaseRemoteFileSelectorPanel viewer = null;
    
    
        if (fsModel instanceof NavigationServiceFileModel) {
            viewer = new NavigationServiceFileSelectorPanel(initialPath, (NavigationServiceFileModel)fsModel, null);
            viewer.setShowDirectoriesOnly(showDirectoriesOnly);
        }
    
        RemoteFileSelectorDialog dialog  = new RemoteFileSelectorDialog(parentWindow, titleOfDialog, modal, dialogType, viewer);
        // Set before setVisible, because a modal dialog blocks inside setVisible.
        dialog.setAllowNonExistentSelections(allowNonExistentSelections); 
        dialog.setVisible(true);
    
        // When returnSelectedItems is false, the list is empty even if the user confirmed; only
        // the dialog status matters to such callers.
        if (cancelled || (!returnSelectedItems))
                return new ArrayList<RemoteFileMetadataInterface>();
        else
                return ((NavigationServiceFileSelectorPanel)viewer).getSelectedNodes();
        }

    /**
     * Renderers are positional, in this order: name, keywords, revision date, modified date,
     * created date, published date, version, type, and a ninth slot. Keep the order when adding
     * entries.
     */
    protected Object[] getDefaultColumnRenderers()
    {
        Object[] columnRenderers = new Object[] { 
            nameCellRenderer, // name cell renderer
            null, // keywords cell renderer
            IFileServiceDateCellRenderer.defaultInstance, // revision date cell renderer
            IFileServiceDateCellRenderer.defaultInstance, // modified date cell renderer
            null, // created date cell renderer
            null, // published date cell renderer
            null, // version cell renderer
            typeCellRenderer, // type cell renderer
            null
        };
        return columnRenderers;
    }

    public TableColumnModel getDisplayedColumns() {
        // A new column model is built on every call. It holds name, type and modified date, in
        // that order, with indexes looked up by column name in the current model.
        TableColumnModel columnModel = new DefaultTableColumnModel();
        columnModel.addColumn(new TableColumn(model.getColumnIndex("NAME_COLUMN")));
        columnModel.addColumn(new TableColumn(model.getColumnIndex("TYPE_COLUMN")));
        columnModel.addColumn(new TableColumn(model.getColumnIndex("MODIFIED_DATE_COLUMN")));
        return columnModel;
    }

    /**
     * Sets localized header values on the given columns.
     *
     * @param displayedColumnsModel the columns to update
     */
    public void updateColumnHeaders(TableColumnModel displayedColumnsModel) {
        Locale locale = getLocale();
        // The model field is refreshed from getModel before the column indexes are compared.
        model = getModel();

        Enumeration<TableColumn> e = displayedColumnsModel.getColumns();
        while (e.hasMoreElements()) {
            TableColumn fileColumn = e.nextElement();

            // Each column is matched by model index. A column whose index matches none of these
            // five keeps its existing header.
            if (fileColumn.getModelIndex() == model.getColumnIndex("NAME_COLUMN"))
                fileColumn.setHeaderValue(RB.getStringResource(RB_KEY, "name.txt", locale));

            else if (fileColumn.getModelIndex() == model.getColumnIndex("AUTHOR_COLUMN"))
                fileColumn.setHeaderValue(RB.getStringResource(RB_KEY, "author.txt", locale));

            else if (fileColumn.getModelIndex() == model.getColumnIndex("MODIFIED_DATE_COLUMN"))
                fileColumn.setHeaderValue(RB.getStringResource(RB_KEY, "modDate.txt", locale));

            else if (fileColumn.getModelIndex() == model.getColumnIndex("KEYWORDS_COLUMN"))
                fileColumn.setHeaderValue(RB.getStringResource(RB_KEY, "keywords.txt", locale));

            else if (fileColumn.getModelIndex() == model.getColumnIndex("TYPE_COLUMN"))
                fileColumn.setHeaderValue(RB.getStringResource(RB_KEY, "type.txt", locale));
        }
    }

    /**
     * A LinkedHashMap keeps insertion order, which is the order the filters are listed. Keys are
     * localized labels; values are the type names that getEntryFileType returns.
     */
    protected LinkedHashMap getDefaultFilterTypes() {
        LinkedHashMap defaultFilterTypes = new LinkedHashMap();

        // The all-types entry is always present and always first.
        defaultFilterTypes.put(RB.getStringResource(RB_KEY, "allSASFileTypes.txt"), ALL_TYPES);
        
        // In directories-only mode, all-types is the only filter offered.
        if (getSelectionMode() != BaseRemoteFileSelectorPanel.DIRECTORIES_ONLY)
        {
            // If there is no dialog, or the dialog's type is 1, the information map filter is
            // split into OLAP and relational entries. Otherwise it is a single entry.
            if (this.getDialog() != null && this.getDialog().getDialogType() != 1)
            {
                defaultFilterTypes.put(RB.getStringResource(RB_KEY, "infomap.txt"), "InformationMap");

            }
            else
            {
                defaultFilterTypes.put(RB.getStringResource(RB_KEY, "olapInfomap.txt"), "InformationMap.OLAP");
                defaultFilterTypes.put(RB.getStringResource(RB_KEY, "relationalInfomap.txt"), "InformationMap.Relational");
            }            

            defaultFilterTypes.put(RB.getStringResource(RB_KEY, "report.txt"), "Report");
            defaultFilterTypes.put(RB.getStringResource(RB_KEY, "storedprocess.txt"), "StoredProcess");
        }
        return defaultFilterTypes;
    }

    /**
     * Sets if the 'Add Folder' action is visible to the user or not.
     */
    public void setAddFolderActionVisible(boolean visible) {
        setActionVisible("ADD_FOLDER_ACTION", "TOOLBAR_AREA", visible);
    }

    /**
     * Returns true if the 'Add Folder' action is visible.
     */
    public boolean isAddFolderActionVisible() {
        return isActionVisible("ADD_FOLDER_ACTION", "TOOLBAR_AREA");
    }

    /**
     * Sets if the 'Delete folder' action is visible to the user or not.
     */
    public void setDeleteFolderActionVisible(boolean visible) {
        ((TableView)viewPanel.getViewComponent().getViewComponent()).setActionVisible("DELETE_ACTION", "DATA_CELL_AREA",visible);
    }

    /**
     * Returns true if the 'Delete folder' action is visible.
     */
    public boolean isDeleteFolderVisible() {
        return ((TableView)viewPanel.getViewComponent().getViewComponent()).isActionVisible("DELETE_ACTION", "DATA_CELL_AREA");
    }

    /**
     * Sets if the 'Renamefolder' action is visible to the user or not.
     */
    public void setRenameFolderActionVisible(boolean visible) {
        ((TableView)viewPanel.getViewComponent().getViewComponent()).setActionVisible("RENAME_ACTION", "DATA_CELL_AREA",visible);
    }

    /**
     * Returns true if the 'Rename folder' action is visible.
     */
    public boolean isRenameFolderActionVisible() {
        return ((TableView)viewPanel.getViewComponent().getViewComponent()).isActionVisible("RENAME_ACTION", "DATA_CELL_AREA");
    }

    /**
     * Calling this method will remove all 'Create folder','rename',and delete folder actions.
     * This can be useful for 'file selector' type of viewers where the user should not expect to be able to manipulate
     * the data model - only select data.
     *
     * If an individual action should be suppressed, select one of  {@link #setAddFolderActionVisible(boolean)}.
     */
    public void removeFolderActions() {
        // The toolbar is refreshed right after the Add Folder change so it drops that action.
        // Delete and rename are hidden on the table view's data cells.
        setAddFolderActionVisible(false);
        buttonPanel.refreshToolBarActions();
        setDeleteFolderActionVisible(false);
        setRenameFolderActionVisible(false);
    }

    ///////////////////////////////////////////////////////
    //
    // Files selected
    //
    ///////////////////////////////////////////////////////

    /**
     * Returns a list of {@link RemoteFileMetadataInterface} instances that were selected by
     * the user.
     */
    public List<RemoteFileMetadataInterface> getSelectedNodes() {
        // Directories-only mode uses folder rules, which fall back to the current folder. All
        // other modes use file rules.
        if (getSelectionMode() == BaseRemoteFileSelectorPanel.DIRECTORIES_ONLY)
        {
            return getDirectorySelectionNodes();
        }
        else
        {
            return getFileSelectionNodes();
        }
    }
    
    /*
     * Handle the case where we are only interested in folder selections.
     * We will return the following:
     * 1) if the user has selected folders, return them.
     * 2) if the user has typed a name in filename field then return that name's metadata
     * 3) otherwise return the current folder
     */
    private List<RemoteFileMetadataInterface> getDirectorySelectionNodes()
    {
        int[] validSelectionIndexes;
        List fileSelectionNodes = new ArrayList();
        List selections = component.getSelections();
            
        // Remove user input and multi-selection from the file selection node list
        validSelectionIndexes = RemoteFileVisualsUtil.getValidSelectionIndexesDependingOnSelectionMode(selections,  getSelectionMode());
        // A non-null index array means the view selection qualifies. The name field is then
        // ignored.
        if (validSelectionIndexes != null)
        {
            return updateFileListBasedOnValidIndexesArray(selections, fileSelectionNodes, validSelectionIndexes);
        }
        else
        {
            BaseRemoteFileModelInterface fileModel = this.getModel();
            String entryFile = filePanel.getFileName();
            // With an empty name field, the result is the current folder. If the model has no
            // location, the list is empty.
            if ((entryFile == null) || "".equals(entryFile))
            {
                String location = fileModel.getLocation();
                if (location != null)
                {
                    // getCurrentFolderFileMetadata returns null when no Folder node is found at
                    // the location, and that null is what gets added.
                    fileSelectionNodes.add(getCurrentFolderFileMetadata());
                }
                return fileSelectionNodes;
            }
            
            // The typed or selection-filled name is resolved only in these cases; otherwise the
            // current folder is returned.
            if (isUserInputInNameField() || isMultiSelectionEnabled() || isSelectionTextInNameField())
            {
                if (fileModel instanceof RemoteFileModel2Interface)
                {
                    RemoteFileModel2Interface rfsModel = (RemoteFileModel2Interface)fileModel;
                    
                    // The model normalizes the name before the lookup.
                    entryFile = rfsModel.getValidName(entryFile);
                    String[] fileInfo  = rfsModel.getFileInfo(entryFile);
                    // A null first element means the name did not resolve. The entry is then built
                    // from the raw field text as type "Folder".
                    if (fileInfo[0] == null)
                    {
                        fileSelectionNodes.add(getEntryFieldFileMetadata("Folder"));
                    }
                    else
                    {
                        fileSelectionNodes.add(new NavigationServiceFileMetadata(entryFile, fileInfo[1]));
                    }                    
                }
                else
                {
                    fileSelectionNodes.add(entryFile);
                }
            }
            else
            {
                fileSelectionNodes.add(getCurrentFolderFileMetadata());            
            }
            return fileSelectionNodes;
        }
    }

    /** 
     * Gets a NavigationServiceFileMetadata instance to represent the current location of the model 
     */ 
    private NavigationServiceFileMetadata getCurrentFolderFileMetadata() 
    { 
        // The model's location is looked up as a "Folder" node; the result is null when nothing
        // matches.
        NavigationNode newFolderNode = getEntryFileNode(getModel().getLocation(), "Folder");
        if (newFolderNode != null)
        {
            return new NavigationServiceFileMetadata(newFolderNode);
        }
        else 
        {
            return null;
        }
    }
    
    private NavigationServiceFileMetadata getEntryFieldFileMetadata(String type) 
    {
        // Uses the raw text of the field, not the normalized name, and joins it to the current
        // location with "/".
        String fileName = filePanel.getFileNameField().getText();
        String fileNameAndLocation = buildFileLocation(fileName, getModel());
        return new NavigationServiceFileMetadata(fileName, type, fileNameAndLocation);
    }
    
    /*
     * Handle the case where we are only interested in file selections.
     * We will return the following:
     * 1) if the user has multiple files selected, return them.     
     * 2) if the user has a single file selected then return that file 
     * 3) if the user has typed a name in filename field then return that fully qualified path 
     */    
    private List<RemoteFileMetadataInterface> getFileSelectionNodes()
    {
        int[] validSelectionIndexes;
        List<RemoteFileMetadataInterface> fileSelectionNodes = new ArrayList<RemoteFileMetadataInterface>();
        List<RemoteFileMetadataInterface> selections = component.getSelections();
        String entryFile = filePanel.getFileName();
        
        // A view selection wins over the name field. If items are selected but none pass the mode
        // filter, the result is empty even when a name is typed.
        if ((selections != null) && (!selections.isEmpty()))
        {
            // Remove user input and multi-selection from the file selection node list
            validSelectionIndexes = RemoteFileVisualsUtil.getValidSelectionIndexesDependingOnSelectionMode(selections,  getSelectionMode());
            if (validSelectionIndexes != null)
            {
                updateFileListBasedOnValidIndexesArray(selections, fileSelectionNodes, validSelectionIndexes);
            }
        }            
        else if ((entryFile != null) && (!"".equals(entryFile)))
        {
            BaseRemoteFileModelInterface rfsModel = getModel();
            // Only a RemoteFileModel2Interface model normalizes the typed name.
            if (rfsModel instanceof RemoteFileModel2Interface)
                entryFile = ((RemoteFileModel2Interface)rfsModel).getValidName(entryFile);
            
            updateFileListBasedOnEntryField(getModel(), fileSelectionNodes, entryFile, false);
        }                
        return fileSelectionNodes;
    }
    
    

    /**
     * Remove user input and multi-selection from the file selection node list
     * by updating the file name information based on the valid indexes.
     *
     * @param selections the list of selected files.
     * @param fileSelections the file selection node list that will be updated
     * @param validSelectionIndexes the valid index array that list the valid indexes
     */
    private List<RemoteFileMetadataInterface> updateFileListBasedOnValidIndexesArray(List<RemoteFileMetadataInterface> selections,
                                                                                     List<RemoteFileMetadataInterface> fileSelections,
                                                                                     int[] validSelectionIndexes)
    {
        // -1 ends the valid indexes. For example, {2, 0, -1, 1} yields selections 2 and 0, and
        // index 1 is ignored.
        for (int i=0; i<validSelectionIndexes.length && validSelectionIndexes[i] != -1; i++)
        {
            Object node = selections.get(validSelectionIndexes[i]);
            // Entries that are not RemoteFileMetadataInterface are skipped.
            if (node instanceof RemoteFileMetadataInterface)
            {
                fileSelections.add((RemoteFileMetadataInterface)node);
            }
        }

        return fileSelections;
    }

    /**
     * This method only expects to be called when item(s) are not
     * selected in this panel, and user input is used w/in the file name field.
     * The name is resolved relative to the current folder of the model; if a
     * node of the selected filter type exists there, its metadata is added to the
     * file selection node list, otherwise a new metadata instance is created from
     * the name and the resolved location.
     *
     * @param fileModel the model reference that provide extra model information
     * @param fileSelections the file selection node list
     * @param entryFile the file name which may or may not match to a file node
     */
    private void updateFileListBasedOnEntryField(BaseRemoteFileModelInterface fileModel,
                                                 List<RemoteFileMetadataInterface> fileSelections,
                                                 String entryFile,
                                                 boolean nameFieldPopulatedViaSelection)
    {
        // A null or empty name adds nothing.
        if ((entryFile != null) && (!"".equals(entryFile)))
        {
            String entryFileLocation = buildFileLocation(entryFile, fileModel);

            // The type comes from the filter chosen in the file panel. It is an empty string when
            // there is no filter map or the value is not a String.
            String entryFileType = getEntryFileType();
            NavigationNode entryFileNode = getEntryFileNode(entryFileLocation, entryFileType);

            if (entryFileNode != null)
            {
                // We found something, add it to the list
                fileSelections.add(new NavigationServiceFileMetadata(entryFileNode));
            }
            // we didn't find a NavigationNode with the given name, but we still populated this field.
            // we will create a NavigationServiceFileMetadata instance with all that we have
            else
            {
                // A name with no matching node still produces an entry, so a new name can be
                // returned to the caller.
                fileSelections.add(new NavigationServiceFileMetadata(entryFile, entryFileLocation));
            }                
        }
    }

    private String buildFileLocation(String fileName, BaseRemoteFileModelInterface fileModel )
    {
    	// Joins the name to the model's current location using "/" as the separator.
    	return NavigationServiceFileModelUtils.buildFileLocation(fileName, fileModel.getLocation(), "/");
    }
    
    private NavigationNode getEntryFileNode(String entryFileLocation, String entryFileType)
    {
        // Casts the model, so this lookup works only when the panel's model is a
        // NavigationServiceFileModel.
        return NavigationServiceFileModelUtils.getNodeUsingTypeName(((NavigationServiceFileModel)getModel()).getNavigationService(), entryFileLocation, entryFileType);
    }
    
    private String getEntryFileType()
    {
        String entryFileType = "";
        Map filterTypes  = filePanel.getFilterTypes();
        if (filterTypes != null)
        {
            // The combo box shows the localized label. The map turns it into a type name; for
            // example, the report label maps to "Report".
            Object fileTypeObj = filterTypes.get(filePanel.getFileTypes().getSelectedItem());
            if (fileTypeObj instanceof String)
                entryFileType = (String) fileTypeObj;
        }                
        return entryFileType;        
    }

    public void setFileNameFieldEnabled(boolean enable) {
        JTextField nameField  = filePanel.getFileNameField ();
        if (nameField != null) {
                nameField.setEnabled(enable);
            }
        }

    public void setInitialView(String viewTypeName) {
        // Matching is case-insensitive, and any other name is ignored. The view switches later,
        // when contentsChanged receives this event from the action provider.
        if (VIEW_TYPE_NAME_DETAIL.equalsIgnoreCase(viewTypeName) || VIEW_TYPE_NAME_LIST.equalsIgnoreCase(viewTypeName)) {
            HashMap<String, String> tempMap = new HashMap<String, String>(1);
            tempMap.put("viewType", viewTypeName);
            getActionProvider().fireContentsChanged(new ActionProviderEvent("viewType", tempMap));
    }
    }

    public void contentsChanged(ContentsChangedEvent event) {
        // Every event reaching this listener is cast to ActionProviderEvent, so only such events
        // may be delivered here.
        Map eventInfo = ((ActionProviderEvent) event).getEventInfo();
        if ((eventInfo != null) && (eventInfo.containsKey("viewType"))) {
            String view = (String) eventInfo.get("viewType");
            // The new view component must get its own sort adapter, model, filters and panel
            // references. Without this they would still point at the previous view.
            viewPanel.setViewComponent(view);
            component = viewPanel.getViewComponent ();            
            ((RemoteFileTableComponent)component).setSortModel(
                new NavigationServiceSelectorSortableTableModelAdapter(getModel(), getLocale()));             
            component.setModel(getModel());
            try {
                // A failure to retarget a filter is logged, and the remaining rewiring still runs.
                toolbarFilter.setAttribute("component", component);
                drillDownFilter.setAttribute("component", component);
            } catch (AttributeSetException ase) {
                log.error(ase.getMessage (), ase);
            }
            if (buttonPanel != null)
                buttonPanel.setRemoteFileViewComponent(component);
            if (filePanel != null)
                filePanel.setRemoteFileViewComponent(component);
            // The old value is null, so listeners are notified even when the same view is chosen
            // again.
            firePropertyChange("viewType", null, view);
    }
        // One event may carry both keys, and both are handled.
        if ((eventInfo != null) && (eventInfo.containsKey("type"))) {
            Object type = eventInfo.get("type");
            // On NAVIGATE, folder and file selections are cleared so choices from the previous
            // folder are not returned.
            if((type != null) && type.equals("NAVIGATE")) {
                if(filePanel != null) {
                    (filePanel).setSelectionTextInNameField(false);
                }
                setFolderSelections(null);
                setFileSelections(null);
            }
        }   
    }


    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // The property name is matched case-insensitively. A String new value replaces the model's
        // location in the message.
        if (evt.getPropertyName ().equalsIgnoreCase("notAbleToLoadRFSNavFiles")) {
            String locationString = model.getLocation ();
            Object locObj = evt.getNewValue();
            if(locObj instanceof String) {
                locationString = (String)locObj;
            }
            displayGenericNotAbleToLoadMessage(locationString);
        }
    }


    public JComponent getViewerComponent() {
        // Returns the component inside the view wrapper, not the wrapper itself.
        return getViewComponent ().getViewComponent ();
    }


    /**
     * Sets the locale property of this object, and any locale-sensitive sub-objects, like table model
     *
     * @param locale
     */
    @Override
    public void setLocale(Locale locale) {
        // A null locale updates only the base class. Otherwise the model, the headers and the type
        // renderer follow, in that order.
        super.setLocale(locale);
        if (locale != null) {
            model = getModel();
            if (model != null && model instanceof LocaleDataInterface) {
                ((LocaleDataInterface)model).setLocale(locale);
            }
            // Change the names of the column headers
            updateColumnHeaders(getDisplayedColumns());
            if(typeCellRenderer != null) {
                // The type renderer may be the shared default instance, so its type names change
                // for every panel using it.
                typeCellRenderer.setLocale(locale);
                typeCellRenderer.updateTypes();
            }
        }
    }


    /**
     * Sets whether system folders should be included in current view (provided that the model supports it).
     *
     * @param show    Whether system folders should be shown,
     * @throws UnsupportedOperationException If the model associated with this viewer does not allow for showing system folders.
     */
    public void setShowSystemFolders(boolean show) {
        // Throws rather than ignoring the call. isShowSystemFoldersOn instead reports false for
        // such models.
        if (model instanceof IncludeSystemFoldersInterface) {
            ((IncludeSystemFoldersInterface)model).setIncludeSystemFolders(show);
        } else {
            throw new UnsupportedOperationException("showSystemFolders isn't supported for the model associated with this viewer.");
        }
    }


    /**
     * @return    Whether the model includes system folders; false if the model does not support it.
     */
    public boolean isShowSystemFoldersOn() {
        if (model instanceof IncludeSystemFoldersInterface) {
            return ((IncludeSystemFoldersInterface)model).isIncludeSystemFolders();
        } else {
            return false;
        }
    }

    public void setObjectTypeUIService(ObjectTypeUIService objectTypeUIService) {
        this.objectTypeUIService = objectTypeUIService;
        // Passed to both renderers, which reach every panel that shares the default instances.
        nameCellRenderer.setObjectTypeUIService(this.objectTypeUIService);
        typeCellRenderer.setObjectTypeUIService(this.objectTypeUIService);
    }

    public ObjectTypeUIService getObjectTypeUIService() {
        return objectTypeUIService;
    }


}

package com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice;

import com.ralnoro.svcs.common.client.ObjectIdentityUtils;
import com.ralnoro.svcs.content.authorization.client.AuthorizationService;
import com.ralnoro.svcs.content.authorization.client.EffectivePermissions;
import com.ralnoro.svcs.content.folder.client.Folder;
import com.ralnoro.svcs.content.folder.client.FolderService;
import com.ralnoro.svcs.content.framework.client.ObjectExistsException;
import com.ralnoro.svcs.content.framework.client.ObjectNotFoundException;
import com.ralnoro.svcs.content.framework.client.UserFolderType;
import com.ralnoro.svcs.content.framework.client.ValidationException;
import com.ralnoro.svcs.content.navigation.client.ContainerNode;
import com.ralnoro.svcs.content.navigation.client.NavigationNode;
import com.ralnoro.svcs.content.navigation.client.NavigationService;
import com.ralnoro.svcs.content.objecttype.client.ObjectType;
import com.ralnoro.svcs.content.objecttype.client.ObjectTypeService;
import com.ralnoro.swing.models.remotefileselector2.AddFolderInterface;
import com.ralnoro.swing.models.remotefileselector2.AddPermissionsInterface;
import com.ralnoro.swing.models.remotefileselector2.DeleteFileInterface;
import com.ralnoro.swing.models.remotefileselector2.DeletePermissionsInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileModel2Interface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileModelsUtil;
import com.ralnoro.swing.models.remotefileselector2.RenamePermissionsInterface;
import com.ralnoro.swing.models.remotefileselector2.WriteObjectPermissionsInterface;
import com.ralnoro.swing.models.remotefileselector2.WritePermissionsInterface;
import com.ralnoro.swing.visuals.remotefileselector2.RB;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileServicesSelectorVisualsUtil;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileVisualsUtil;
import com.ralnoro.swing.visuals.remotefileselector2.svcs.actions.RenameItemInterface;
import com.ralnoro.util.log.LoggerRepository;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * File model that uses the NavigationService to get the list of files and
 * display them.
 */
public class NavigationServiceFileModel extends BaseNavigationServiceFileModel implements RemoteFileModel2Interface, AddFolderInterface, RenameItemInterface, DeleteFileInterface, DeletePermissionsInterface, RenamePermissionsInterface, WriteObjectPermissionsInterface, WritePermissionsInterface, AddPermissionsInterface {

	private static final long serialVersionUID = 1L;

	/** The previous location of this file model. */
	private String previousLocation;
	
	/**
	 * The user folder for the current user. This object can be used for
	 * security functionality when setting permissions.
	 */
	private Folder userFolder;
	/**
	 * Constructs a NavigationServiceFileModel with only the Navigation Service
	 * Service from the SBS metadata server.
	 * 
	 * Use this constructor when using read only navigation such as to explore
	 * server contents for a file (entry level selection where an entry file
	 * IS NOT needed).
	 * 
	 * @param navService
	 *            the NavigationService from SBSMetaDataServer (client side
	 *            access).
	 */
	public NavigationServiceFileModel(final NavigationService navService) {
		super(navService);
	    // The logger is named after the runtime class, so subclasses log under their own name.
	    log = LoggerRepository.getLogger(this.getClass().getName(), null);
	}

	/**
	 * Constructs a NavigationServiceFileModel without an AuthorizationService.
	 * 
	 * @param navService
	 *            the NavigationService from SBSMetaDataServer (client side
	 *            access).
	 * @param fService
	 *            the FolderService from SBSMetaDataServer (client side access).
	 */
	public NavigationServiceFileModel(
			final NavigationService navService, final FolderService fService) {
		// With a null AuthorizationService, canAdd and both canWrite methods always return false.
		super(navService, fService, null);
	    log = LoggerRepository.getLogger(this.getClass().getName(), null);
	}
	
	/**
	 * Constructs a NavigationServiceFileModel including the AuthorizationService
	 * and FolderService from SBSMetaDataServer (client side access).
	 * 
	 * @param navService
	 *            the NavigationService from SBSMetaDataServer (client side
	 *            access).
	 * @param fService
	 *            the FolderService from SBSMetaDataServer (client side access).
	 * @param authService
	 *            the AuthorizationService from SBSMetaDataServer (client side
	 *            access).
	 */
	public NavigationServiceFileModel(final NavigationService navService, final FolderService fService, final AuthorizationService authService) {
		super(navService, fService, authService);
	    log = LoggerRepository.getLogger(this.getClass().getName(), null);
	}

    /**
     * Gets the files / folders which should be displayed in the navigation view
     * for the current location.
     *
     * Clients of this model should always call this method to refresh the view
     * contents AFTER the location has changed.
     */
    public void loadFileInfo() {
        // Without a navigation service nothing is loaded and infoList is left as it was. Listeners
        // get "notAbleToLoadRFSNavFiles" with the current location instead.
        if (navigationService != null) {
        	String pathToLoad = getLocation();
            log.debug("Loading files for " + pathToLoad);
            // A null location, an empty one and "/" are all treated as the root.
            if (pathToLoad == null || "/".equals(pathToLoad) || "".equals(pathToLoad)) {
            	loadRootFolderDataItems();
            	// currentPath is normalised to "/" so the next setLocation records "/" as
            	// previousLocation rather than null or an empty string.
            	currentPath = "/";
            } else {
            	loadFolderDataItems(pathToLoad);
            }
            // Fired after infoList has been replaced, or kept when the folder lookup failed, so
            // the view redraws from the list it now holds.
            fireTableDataChanged();
            // Cleared only when loading returns normally. A RuntimeException from either loader
            // skips this line and leaves the flag set.
            modelNeedsRefresh = false;
        } else {
            spcs.firePropertyChange("notAbleToLoadRFSNavFiles", null, getLocation());
        }
	}
	
    private void loadRootFolderDataItems() {
    	try {
	        // The root is fetched by path with type id 29L and cast to ContainerNode. A null
	        // result is reported rather than treated as an empty root.
	        final ContainerNode rootNode = (ContainerNode) this.navigationService.getObjectByPath("/", 29L);
	        if( rootNode == null) {
	            // The root failure is reported with the server name, since there is no folder path
	            // to name.
	            spcs.firePropertyChange("notAbleToLoadRFSNavFiles", null, getServerName());
	        } else {
	            final List<NavigationNode> rootDataItems = this.navigationService.getChildren(rootNode);
	            this.infoList = createNodeDataItems(rootDataItems);
	        }
    	} catch (ObjectNotFoundException e) {
    		final String unexpectedExcepId = RB.getStringResource("RemoteFileSelector.", "notAbleToLoadFiles.txt");
    		// The checked ObjectNotFoundException becomes an unchecked RuntimeException with a
    		// localized message, so it propagates out of loadFileInfo.
    		throw new java.lang.RuntimeException(MessageFormat.format(unexpectedExcepId, new Object[] {RemoteFileVisualsUtil.getDisplayPath(getServerName())}));
    	}
    }
    
    private void loadFolderDataItems(String pathToLoad) {
    	try {
    		// The path is trimmed and passed through removeEndingPathDelimiter before lookup. The
    		// trimmed form is also what appears in the failure event and message.
    		pathToLoad = RemoteFileModelsUtil.removeEndingPathDelimiter(pathToLoad.trim(), "/");
    		final ContainerNode folderNode = NavigationServiceFileModelUtils.getFolderNodeFromVisibleFolderTypes(
    				this.navigationService, pathToLoad);
	    	if( folderNode == null ) {
	    		// Recovery runs before the event fires, so listeners see the restored location.
	    		// The event still names the path that failed, and infoList keeps its previous
	    		// contents.
	    		recoverFromBadPath();
	            spcs.firePropertyChange("notAbleToLoadRFSNavFiles", null, pathToLoad);
	    	} else {
	            final List<NavigationNode> folderDataItems = this.navigationService.getChildren(folderNode);
	            this.infoList = createNodeDataItems(folderDataItems);
	    	}
    	} catch (ObjectNotFoundException e) {
    		final String unexpectedExcepId = RB.getStringResource("RemoteFileSelector.", "notAbleToLoadFiles.txt");
    		throw new java.lang.RuntimeException(MessageFormat.format(unexpectedExcepId, new Object[] {RemoteFileVisualsUtil.getDisplayPath(pathToLoad)}));
        }
    }
    
    /**
     * This method is to fix the current path location as well as the previous
     * path when an out of sync action occurrs such as when the folder tree
     * and the table of files are out of sync with the actual state of the path.
     * The user could have a folder selected in the folder tree and then, outside
     * of the application delete that folder in Content Server. Then when the 
     * user acts on the view of the file model by clicking a button or selecting
     * a folder to cause the table of files to refresh we have a situation
     * where the files model and the tree are out of sync.
     */
    private void recoverFromBadPath() {
    	// setLocation overwrites previousLocation with currentPath, so after recovery
    	// previousLocation holds the path shown at the time of the failure.
    	if( previousLocation != null ) {
    		setLocation(previousLocation);
    	} else {
    		setLocation("/");
    	}
    }

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.BaseNavigationServiceFileModel#setLocation(java.lang.String)
	 */
	@Override
	public void setLocation( final String path )  {
		// Must be captured before super.setLocation, because recoverFromBadPath depends on
		// previousLocation holding the last path actually shown.
		previousLocation = currentPath;
		super.setLocation(path);
	}
	
	/**
	 * Set the previous location that was just visited by the local or Content Server
	 * file chooser.
	 * 
	 * @param previousPath the previous path visited.
	 */
	protected void setPreviousLocation(final String previousPath) {
		previousLocation = previousPath;
	}
	
	/**
	 * Get the previous location that was just visited by the local or Content Server
	 * file chooser.
	 * 
	 * @return the previous path visited.
	 */
	protected String getPreviousLocation() {
		return previousLocation;
	}

	/**
	 * Creates the file meta data items for the given nodes, skipping nodes
	 * that are filtered out.
	 * 
	 * @param rootDataItems
	 *            the list of nodes from the navigation service that are used
	 *            to set the model data for the file chooser view.
	 * 
	 * @return the list of file meta data items.
	 */
	private List<NavigationServiceFileMetadata> createNodeDataItems( final List rootDataItems ) {
		final List returnList = new ArrayList();
		final Iterator<NavigationNode> iter = rootDataItems.iterator();
        while (iter.hasNext()) {
        	final NavigationNode element = iter.next();	        		        	
        	// Because && binds tighter than ||, each line is a separate reason to skip.
        	// Non-folders are dropped in directories-only mode, and type 75L is dropped unless
        	// system folders are included. Folders whose type is not visible are dropped, as is
        	// anything filterData rejects.
        	if( this.isDirectoriesOnly() && !NavigationServiceFileModelUtils.isFolder(element) ||
        		!isIncludeSystemFolders() && element.getContentObject().getObjectType() == 75L ||
                (NavigationServiceFileModelUtils.isFolder(element) && !isVisibleFolderType(element.getContentObject().getObjectType())) ||
                !filterData(element)) {
        		continue;
        	}
    		// Kept items stay in the order getChildren returned them.
    		final NavigationServiceFileMetadata item = new NavigationServiceFileMetadata(element);
    		returnList.add(item);
        }
        return returnList;
	}
	
    private boolean isVisibleFolderType(final Long objectType) {
    	final List<Long> visibleTypes = NavigationServiceFileModelUtils.getVisibleFolderTypes();
    	// The fast path uses List.contains, which compares Long values with equals.
    	if( visibleTypes.contains(objectType) ) {
    		return true;
    	}
    	
    	boolean visibleTypeStatus = false;
    
    	boolean found = false;
		final int numOfVisibleTypes = visibleTypes.size();
		for(int i=0; !found && i < numOfVisibleTypes; i++) {
			final Long type = visibleTypes.get(i);
			if( type == objectType ) {
				found = true;
				visibleTypeStatus = true;
			}
		}
		
		return visibleTypeStatus;
    }

	/**
	 * Builds the fully qualified file location that will be written to or read from.
	 * 
	 * @param location
	 *            the directory location where the file will be written to or
	 *            read from.
	 * @param entryFile
	 *            the file name to write to or read from.
	 * 
	 * @return the fully qualified file location.
	 */
	public String buildFullyQualifiedLocation( final String location, final String entryFile ) {
		// buildFileLocation takes the file name before the directory, the reverse of this method's
		// parameter order.
		return NavigationServiceFileModelUtils.buildFileLocation(entryFile, location, "/");
	}

	/**
	 * Returns a String array containing the specified file information. The
	 * array contains the following items: <br> (object kind, path, file type
	 * or write permission denial)
	 * 
	 * @param location
	 *            the directory location of the file.
	 * 
	 * @return the specified file information for the view.
	 */
	public String[] getFileInfo( final String location ) {
		final String[] fileInfo = new String[3];
		
		final String rootLocation = getRootLocation();
		// Root-like locations are answered without a server call. fileInfo[1] echoes the location
		// as given and may be null, and fileInfo[2] stays null.
		if( location == null || "".equals(location.trim()) || location.equals(rootLocation) || location.equals("/") ) {
			fileInfo[0] = "FOLDER";
			fileInfo[1] = location;
			return fileInfo;
		}
		
		final ContainerNode node = NavigationServiceFileModelUtils.getFolderNodeFromVisibleFolderTypes(this.navigationService, location);
		if( node != null ) {
			fileInfo[0] = "FOLDER";
			// For a folder, the path returned is the node's real path, not the location string
			// passed in.
			fileInfo[1] = NavigationServiceFileModelUtils.getRealPath(node);
			return fileInfo;
		} 
		final Iterator infoListIterator = this.infoList.iterator();
		boolean nodeNotFound = true;
		while( infoListIterator.hasNext() && nodeNotFound ) {
			final RemoteFileMetadataInterface infoNode = (RemoteFileMetadataInterface) infoListIterator.next();
			// Files are matched only against the loaded infoList, by name and ignoring case.
			// Folders are skipped and the first match wins.
			if( location.equalsIgnoreCase(infoNode.getName()) && !infoNode.isFolder() ) {
				nodeNotFound = false;
				fileInfo[0] = "FILE";
				fileInfo[1] = NavigationServiceFileModelUtils.getRealPath(NavigationServiceFileModelUtils.getNavigationNodeObject(infoNode));
	        	// A write denial replaces the type in fileInfo[2]. Without a denial, the type is
	        	// set only for NavigationServiceFileMetadata items and is otherwise null.
	        	if( !this.canWrite(infoNode) ) {
        			fileInfo[2] = "WRITE_PERMISSIONS_DENIED";
	        	} else {
	        		if( infoNode instanceof NavigationServiceFileMetadata ) {
	        			fileInfo[2] = ((NavigationServiceFileMetadata) infoNode).getType();
	        		}
	        	}
			}
		}
		
		if( nodeNotFound ) {
			// Nothing matched, so the kind is null and the location is echoed back unchanged.
			fileInfo[0] = null;
			fileInfo[1] = location;
			return fileInfo;
		}
		return fileInfo;
	}

	/**
	 * This method is for adding a folder item to the list of remote file data.
	 * Subclasses can override this method to add their own remote file meta data.
	 * 
	 * @param path
	 *            the location of the parent folder.
	 * @param folderName
	 *            the name of the new folder.
	 * 
	 * @return the remote file meta data item of the new folder, or null if
	 *         no folder was created.
	 */
	public RemoteFileMetadataInterface addFolder( final String path, final String folderName ) {
		NavigationServiceFileMetadata item = null;
		try {
	    	Folder newFolder = null;
			// canAdd returns false without an AuthorizationService or a resolvable folder. Models
			// built without an authorization service therefore never create folders here.
			if( canAdd(path) ) {
    			final Folder parentFolder = NavigationServiceFileModelUtils.getFolder(this, path);
    			newFolder = folderService.createFolder(parentFolder, folderName, "");
			}			
			
			if( newFolder == null ) {
				return null;
			}
			// The new folder is re-read as a NavigationNode so its row has the same form as the
			// rows built from getChildren.
			final NavigationNode newFolderNode = this.navigationService.getObjectById(ObjectIdentityUtils.createObjectIdentity(newFolder));
			item = new NavigationServiceFileMetadata(newFolderNode);
			this.infoList.add(item);
			final int rowCount = this.getRowCount();
			// The item is appended to infoList, so the insertion is reported for the last row
			// only.
			fireTableRowsInserted(rowCount-1, rowCount-1);
	    } catch (final ObjectNotFoundException e) {
			// Every failure is logged and returns null, and infoList is left untouched.
			log.error(e.getMessage(), e);
			return null;
		} catch (final ObjectExistsException e) {
			log.error(e.getMessage(), e);
			return null;
		} catch (final ValidationException e) {
			log.error(e.getMessage(), e);
			return null;
		}
		return item;
	}

	/**
	 * Does the specified sub-folder exist in the location specified?
	 * 
	 * @param parentLocation
	 *            the parent folder location where the sub-folder should exist in.
	 * @param folderName
	 *            the name of the sub-folder to check for existence.
	 * 
	 * @return boolean true if the specified folder already exists, false otherwise.
	 */
	public boolean isExistingSubFolder(final String parentLocation, final String folderName) {
		final String folderPath = NavigationServiceFileModelUtils.buildFileLocation(
				folderName, parentLocation, "/");
		// A non-null result for type id 28L at the built path counts as existing.
		final NavigationNode folderNode = this.navigationService.getObjectByPath(folderPath, 28L);
		if( folderNode != null ) {
			return true;
		}
		return false;
	}
	
	/**
	 * Gets the user folder for the current user.
	 * 
	 * @return Folder the user folder for the current user.
	 */
	private Folder getUserFolder() {
		if( userFolder != null ) {
			return userFolder;
		}
		
		// When userFolder is unset, My Folder is requested from the folder service. Without a
		// folder service there is no user folder and isMyFolder is always false.
		if( folderService != null ) {
			return folderService.getUserFolder(UserFolderType.MY_FOLDER, false);
		}
		
		return null;
	}

	/**
	 * Renames the folder at the location of the given node.
	 * 
	 * @param folderNode the node of the folder to rename.
	 * @param newFolderName the new name of the folder.
	 */
	public void renameFolder( final RemoteFileMetadataInterface folderNode, final String newFolderName ) {
		final Folder folder = NavigationServiceFileModelUtils.getFolder(this.getNavigationService(),
				this.getFolderService(), folderNode.getLocation());
		this.renameFolder(folder, newFolderName);
	}

	/**
	 * Always returns false; existing file items are not checked for.
	 * 
	 * @param path the current location.
	 * @param itemName the name of the folder or file.
	 */
	public boolean isExistingFileItem(final String path, final String itemName) {
		return false;
	}
    
	/**
	 * This method renames the item (either file or folder) in the content service.
	 * 
	 * @param rowIndex the row or file to rename.
	 * @param newItemName the new name of the file to be renamed.
	 */
	public void renameItem(int rowIndex, final String newItemName) {
		// A row index of -1 with a non-empty list targets the last row, which is where addFolder
		// appends. With an empty list, -1 is passed on unchanged.
		if (rowIndex == -1 && !this.infoList.isEmpty()) {
			rowIndex = this.infoList.size()-1;
		}
	    this.renameItemAndNode(rowIndex, newItemName);
	}
	
	private void renameItemAndNode(final int rowIndex, final String newItemName) {
		RemoteFileMetadataInterface nodeToRename = this.getNodeAt(rowIndex);
		// Only folders are renamed, and other rows are ignored without notice.
		if(nodeToRename.isFolder()) {
			final Folder folder = NavigationServiceFileModelUtils.getFolder(
					this.getNavigationService(), this.getFolderService(), nodeToRename.getLocation());
			final Folder renamedFolder = this.renameFolder(folder, newItemName);
		    // If the rename was refused or failed, renameFolder returned the original folder, so
		    // the row is rebuilt from the unrenamed folder.
		    final NavigationNode newRenamedNode = this.navigationService.getObjectById(
		    		ObjectIdentityUtils.createObjectIdentity(renamedFolder));
		    this.infoList.set(rowIndex, new NavigationServiceFileMetadata(newRenamedNode));
		    this.infoList.remove(nodeToRename);
		    nodeToRename = null;
		    fireTableDataChanged();
		}
	}
	
	/**
	 * Renames the given item if it is a folder.
	 * 
	 * @param itemNode the item to rename.
	 * @param newItemName the new name of the item.
	 */
	public void renameItem( final RemoteFileMetadataInterface itemNode, final String newItemName ) {
		if (itemNode.isFolder()) {
			this.renameFolder(itemNode, newItemName);
		}
	}

	/**
	 * The folder is renamed only when canRenameFolder allows it. On refusal or a logged exception
	 * the folder passed in is returned, so callers cannot tell whether the rename happened.
	 */
	private Folder renameFolder(Folder folder, final String newItemName) {
		try {
			if( this.folderService.canRenameFolder(folder) ) {
				folder = this.folderService.renameFolder(folder, newItemName);
			}
		} catch (ObjectNotFoundException e) {
			log.error(e.getMessage(), e);
		} catch (ValidationException e) {
			log.error(e.getMessage(), e);
		}
		return folder;
	}

	/**
	 * @see com.ralnoro.swing.models.remotefileselector2.DeleteFileInterface#deleteItem(com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface)
	 */
	public void deleteItem( final RemoteFileMetadataInterface nodeOfItemToDelete ) {
		// Only folders are deleted. The table is told to refresh even when canDeleteFolder
		// refused.
		if (nodeOfItemToDelete.isFolder()) {
			final Folder folder = NavigationServiceFileModelUtils.getFolder(this.getNavigationService(), 
					this.getFolderService(), nodeOfItemToDelete.getLocation());
			this.deleteFolder(folder);
			fireTableDataChanged();
		}
	}

	private void deleteFolder(final Folder folder) {
		try {
			if( this.folderService.canDeleteFolder(folder) ) {
				this.folderService.deleteFolder(folder);
				for (final Iterator iter = this.infoList.iterator(); iter.hasNext();) {
					final Object row = iter.next();
					if (row instanceof NavigationNodeObjectInterface && ((NavigationNodeObjectInterface) row).getNodeObject() != null
							&& folder.getId().equals(((NavigationNodeObjectInterface) row).getNodeObject().getContentObject().getId())) {
						iter.remove();
					}
				}
			}
		} catch (ObjectNotFoundException e) {
			log.error(e.getMessage(), e);
		}
	}
	
	/**
	 * @see com.ralnoro.swing.models.remotefileselector2.DeletePermissionsInterface#canDelete(com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface)
	 */
	public boolean canDelete( final RemoteFileMetadataInterface node ) {
		// With an authorization service, effective delete permission decides. My Folder and
		// anything listed while the model is at the root are never deletable. Without one, folders
		// fall back to the folder service's own check. A missing object always yields false.
		final AuthorizationService authService = this.getAuthorizationService();
		if( authService != null ) {
			if( node instanceof NavigationNodeObjectInterface ) {
				final NavigationNode navNode = ((NavigationNodeObjectInterface) node).getNodeObject();
				if( navNode != null && !isMyFolder(navNode) && !isRootLocation() ) {
					EffectivePermissions permissions = null;
					try {
						permissions = authService.getEffectivePermissions(
								ObjectIdentityUtils.createObjectIdentity(navNode.getContentObject()));
					} catch (final ObjectNotFoundException e) {
						return false;
					}
					// Missing permissions are treated as a denial.
					return (permissions != null) ? permissions.isDeleteAllowed() : false;
				}
			}
		} else if( this.folderService != null ) {
			final NavigationNode navNode = ((NavigationNodeObjectInterface) node).getNodeObject();
			if( navNode != null && node.isFolder() && !isMyFolder(navNode) && !isRootLocation() ) {
				try {
					final Folder folder = this.folderService.getFolderById(
							ObjectIdentityUtils.createObjectIdentity(navNode.getContentObject()));
					if( folder == null ) {
						return false;
					}
					return this.folderService.canDeleteFolder(folder);
				} catch (ObjectNotFoundException e) {
					return false;
				}
			}
		}
		return false;
	}
	
	private boolean isRootLocation() {
		// This checks the model's current location, not the node, so every row is excluded while
		// the root is shown.
		return RemoteFileServicesSelectorVisualsUtil.isRootLocation(this, this.getLocation());
    }
	
	private boolean isMyFolder(final NavigationNode node) {
		final Folder myFolderFolder = getUserFolder();
		// My Folder is recognised by comparing content object ids, not paths or names.
		if( myFolderFolder != null && myFolderFolder.getId().equals(node.getContentObject().getId()) ) {
			return true; // This folder is My Folder, the user home folder.
		}
		return false;
	}

	/**
	 * @see com.ralnoro.swing.models.remotefileselector2.RenamePermissionsInterface#canRename(com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface)
	 */
	public boolean canRename( final RemoteFileMetadataInterface node ) {
		final AuthorizationService authService = this.getAuthorizationService();
		if( authService != null ) {
			if( node instanceof NavigationNodeObjectInterface ) {
				final NavigationNode navNode = ((NavigationNodeObjectInterface) node).getNodeObject();
				if( navNode != null && !isMyFolder(navNode) && !isRootLocation()) {
					EffectivePermissions permissions = null;
					try {
						permissions = authService.getEffectivePermissions(
								ObjectIdentityUtils.createObjectIdentity(navNode.getContentObject()));
					} catch (final ObjectNotFoundException e) {
						return false;
					}
					// Renaming is governed by write permission; there is no separate rename right.
					return (permissions != null) ? permissions.isWriteAllowed() : false;
				}
			}
		} else if( this.folderService != null ) {
			final NavigationNode navNode = ((NavigationNodeObjectInterface) node).getNodeObject();
			if( navNode != null && node.isFolder() && !isMyFolder(navNode) && !isRootLocation() ) {
				try {
					final Folder folder = this.folderService.getFolderById(
							ObjectIdentityUtils.createObjectIdentity(navNode.getContentObject()));
					if( folder == null ) {
						return false;
					}
					return this.folderService.canRenameFolder(folder);
				} catch (ObjectNotFoundException e) {
					return false;
				}
			}
		}
		return false;
	}
	
	/**
	 * @see com.ralnoro.swing.models.remotefileselector2.WriteObjectPermissionsInterface#canWrite(com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface)
	 */
	public boolean canWrite( final RemoteFileMetadataInterface node ) {
		// Unlike canDelete and canRename, this has no My Folder or root exclusion. It has no
		// folder service fallback either, so it returns false without an authorization service.
		final AuthorizationService authService = this.getAuthorizationService();
		if( authService != null ) {
			if( node instanceof NavigationNodeObjectInterface ) {
				final NavigationNode navNode = ((NavigationNodeObjectInterface) node).getNodeObject();
				if( navNode != null ) {
					EffectivePermissions permissions = null;
					try {
						permissions = authService.getEffectivePermissions(
								ObjectIdentityUtils.createObjectIdentity(navNode.getContentObject()));
					} catch (final ObjectNotFoundException e) {
						return false;
					}
					return (permissions != null) ? permissions.isWriteAllowed() : false;
				}
			}
		}
		return false;
	}
	
	/**
	 * @see com.ralnoro.swing.models.remotefileselector2.WritePermissionsInterface#canWrite(java.lang.String)
	 */
	public boolean canWrite( final String location ) {
		// False when the location does not resolve to a folder or there is no authorization
		// service.
		final Folder folder = NavigationServiceFileModelUtils.getFolder(this, location);
		final AuthorizationService authService = this.getAuthorizationService();
		if( folder != null && authService != null ) {
			EffectivePermissions permissions = null;
			try {
				permissions = authService.getEffectivePermissions(
						ObjectIdentityUtils.createObjectIdentity(folder));
			} catch (final ObjectNotFoundException e) {
				return false;
			}
			return (permissions != null) ? permissions.isWriteAllowed() : false;
		}
		
		return false;
	}
	
	/**
	 * @see com.ralnoro.swing.models.remotefileselector2.AddPermissionsInterface#canAdd(java.lang.String)
	 */
	public boolean canAdd( final String location ) {
		final Folder folder = NavigationServiceFileModelUtils.getFolder(this, location);
		final AuthorizationService authService = this.getAuthorizationService();
		if( folder != null && authService != null ) {
			EffectivePermissions permissions = null;
			try {
				permissions = authService.getEffectivePermissions(
						ObjectIdentityUtils.createObjectIdentity(folder));
			} catch (final ObjectNotFoundException e) {
				return false;
			}
			// Adding is governed by the add permission on the resolved folder.
			return (permissions != null) ? permissions.isAddAllowed() : false;
		}
		
		return false;
	}
	
	/**
	 * Checks whether a file with the given name and type already exists in the
	 * folder at the given path.
	 * 
	 * @param path the folder location.
	 * @param fileName the name of the file.
	 * @param fileType the type of the file.
	 * 
	 * @return true if the duplicate exists, false otherwise.
	 */
	public boolean isFileDuplicate( final String path, final String fileName, final String fileType ) {
		// A missing name or type is never reported as a duplicate.
		if( fileName == null || fileType == null ) {
			return false;
		}
		
		boolean dup = false;
		
		try {
			final ObjectTypeService ots = this.getObjectTypeService();
			final FolderService fs = this.getFolderService();
			if( ots != null && fs != null && fileName != null && fileType != null ) {
				final Folder folder = NavigationServiceFileModelUtils.getFolder(this, path);
				if( folder != null ) {
					// For a known type, the server checks the folder for the name and type id. An
					// unknown type name falls back to a local check of infoList, which does not
					// consult path.
					final ObjectType ot = ots.getTypeByName(fileType);
					if( ot != null ) {
						dup = fs.childExists(folder, fileName, ot.getId());
					} else {
						// Check ourselves, we don't want to add a duplicate file anyway.
						dup = checkForDups(fileName, fileType);
					}				
				}
			}			
		} catch (ObjectNotFoundException e) {
			// A lookup failure is logged and treated as no duplicate.
			log.error(e.getMessage(), e);
		}
		
		return dup;
	}
	
	/**
	 * This method checks for duplicate file names and duplicate file types in
	 * the current list of files. The NavigationServiceFileMetadata is used
	 * to check for the duplicates. The RemoteFileMetadata object does not
	 * contain file type information.
	 * 
	 * @param fileName the name of the file.
	 * @param fileType the type of the file.
	 * 
	 * @return true if the duplicate exists, false otherwise.
	 */
	private boolean checkForDups( String fileName, String fileType ) {
		boolean dup = false;
		if( this.infoList != null && !this.infoList.isEmpty() ) {
			final int max = this.infoList.size();
			boolean notFound = true;
			for(int i=0; i < max && notFound; i++) {
				final RemoteFileMetadataInterface nodeItem = (RemoteFileMetadataInterface) this.infoList.get(i);
				// Only items that carry a type can match; other metadata rows are skipped.
				if( nodeItem instanceof NavigationServiceFileMetadataInterface ) {
					final NavigationServiceFileMetadataInterface navItem = (NavigationServiceFileMetadataInterface) nodeItem;
					// Both name and type are compared ignoring case, and the loop stops at the
					// first match.
					if( fileName.equalsIgnoreCase(navItem.getName()) && fileType.equalsIgnoreCase(navItem.getType()) ) {
						notFound = false;
						dup = true;
					}
				}
			}
		}
		
		return dup;
	}

}

package com.ralnoro.swing.models.remotefileselector2.svcs.workspaceservice;

import com.ralnoro.svcs.workspace.client.FilerefServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.AssignFileref;
import com.ralnoro.svcs.workspace.client.types.DeassignFileref;
import com.ralnoro.svcs.workspace.client.types.DeleteFile;
import com.ralnoro.svcs.workspace.client.types.FileInfo;
import com.ralnoro.svcs.workspace.client.types.FileInfoStatusType;
import com.ralnoro.svcs.workspace.client.types.FileOutputControlType;
import com.ralnoro.svcs.workspace.client.types.FilesInPathType;
import com.ralnoro.svcs.workspace.client.types.ListFilesResponse;
import com.ralnoro.svcs.workspace.client.types.MakeDirectory;
import com.ralnoro.svcs.workspace.client.types.MakeDirectoryResponse;
import com.ralnoro.svcs.workspace.client.types.RenameFile;
import com.ralnoro.svcs.workspace.client.types.SASFile;
import com.ralnoro.svcs.workspace.client.types.TypeCategoriesType;
import com.ralnoro.swing.models.remotefileselector2.AddFolderInterface;
import com.ralnoro.swing.models.remotefileselector2.DeleteFileInterface;
import com.ralnoro.swing.models.remotefileselector2.PasteFileInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileModel2Interface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileModelsUtil;
import com.ralnoro.swing.models.remotefileselector2.WritePermissionsInterface;
import com.ralnoro.swing.models.remotefileselector2.rmi.RenameFileRmiInterface;
import com.ralnoro.util.log.LoggerRepository;

import org.omg.CORBA.StringHolder;

/**
 * This class builds on the BaseModel to navigate and manage files
 * on the SAS server through the workspace service
 */
public class WorkspaceServiceFileNavigationModel extends BaseWorkspaceServiceFileModel
	implements RemoteFileModel2Interface,
	AddFolderInterface,
	DeleteFileInterface,
	RenameFileRmiInterface,
	PasteFileInterface,
	WritePermissionsInterface {

	private static final long serialVersionUID = 1L;

	private String previousLocation;
	
	/**
	 * Holds an internal flag about how we build the WorkspaceServiceFileMetadataInterface list
	 * 
	 * True means we will build a list of WorkspaceServiceFileMetadata
	 * False means we will build a list of WorkspaceServiceFileMetadataLight
	 * 
	 */
	private boolean useRemotableFileMetadata = true;

	public WorkspaceServiceFileNavigationModel(WorkspaceServiceInterface workspace) {
		this(workspace, MVS_OS_FILESYSTEM, true);
	}

	public WorkspaceServiceFileNavigationModel(WorkspaceServiceInterface workspace, boolean useRemotableFileMetadata) {
		this(workspace, MVS_OS_FILESYSTEM, useRemotableFileMetadata);
	}
	
	public WorkspaceServiceFileNavigationModel(WorkspaceServiceInterface workspace, int fileSystem) {
		this(workspace, fileSystem, true);
	}

	public WorkspaceServiceFileNavigationModel(WorkspaceServiceInterface workspace, int fileSystem, boolean useRemotableFileMetadata) {
		super(workspace, fileSystem);
		this.useRemotableFileMetadata = useRemotableFileMetadata;
		// A new model starts in USER_MODE with a refresh pending, so its first load lists the
		// user's home directory.
		setMode(USER_MODE);
		setRefreshNeeded(true);
	}
	/**
	 * This class uses the Workspace service to 
	 * get the list of files. On failure it falls back
	 * to the previous location and reloads.
	 */
	public void loadFileInfo()throws GeneralServiceExceptionHolder {
		StringHolder listedPath = new StringHolder();
		int mode = this.getMode();
		String path = this.getLocation();
		//an empty path in path mode means the root
		if("".equals(path) && mode == PATH_MODE){
			mode = ROOT_MODE;
		}
		try {
			infoList = WorkspaceServiceFileAdapterSupport.load(this.workspace.getFileService(), mode, path, getFilterValues(), listedPath, isDirectoriesOnly(), this.useRemotableFileMetadata);

			// The path the server actually listed becomes both the current and the fallback
			// location, so a later failure can return here.
			this.previousLocation = listedPath.value;
			this.currentPath = listedPath.value;

			fireTableDataChanged();
			// Cleared only after a successful load, so a failed load leaves the refresh pending.
			this.modelNeedsRefresh = false;
		
		}catch(GeneralServiceExceptionHolder e){
			LoggerRepository.getLogger(BaseWorkspaceServiceFileModel.class.getPackage().getName(), null).info(e.getMessage());
			// Service errors are rethrown after recovery. An IllegalArgumentExceptionHolder below
			// is only logged and recovered from.
			recoverFromBadPath();
			throw e;
		}catch(IllegalArgumentExceptionHolder e){
			LoggerRepository.getLogger(BaseWorkspaceServiceFileModel.class.getPackage().getName(), null).info(e.getMessage());
			recoverFromBadPath();
		}
	}
	/**
	 * if an exception happens during eth recursive descent
	 * we don't always want to bootstrap but try and eliminate
	 * the last folder in the path string. THis method handles this behaviour.
	 * 
	 * NOT Overridable
	 */
	
	private void recoverFromBadPath() throws GeneralServiceExceptionHolder{
		
		if(this.previousLocation != null){

			// This also switches the mode to PATH_MODE.
			this.setLocation(previousLocation);
			
			// The parent's location (second parsed entry) becomes the fallback, so a further failure
			// moves on from the path that just failed; above the top one, the root comes next.
			String[][] parsedPath = this.parseIntoFoldersAndLocations(previousLocation);
			this.previousLocation = parsedPath.length > 1 ? parsedPath[1][0] : null;
		}else if(this.getMode() != ROOT_MODE){
			// With no earlier listing to return to, fall back to the root.
			this.setLocation(ROOT_MODE);
		}else{
			// The root failed too: nothing is left to fall back to, and the failure stands.
			return;
		}
		
		// loadFileInfo and this method call each other, so recovery repeats until a load succeeds
		// or the root has failed.
		this.loadFileInfo();
	}


	/**
	 * Adds a folder by creating a new WorkspaceServiceFileMetadata 
	 * object and adding it to the list. Fires an event to notify
	 * the system
	 * 
	 * Overridable
	 * 
	 * @param location
	 * @param newFolderName 
	 */
	public RemoteFileMetadataInterface addFolder (String location, String newFolderName ) {
		
		String returnedFolderName = null;
		WorkspaceServiceFileMetadata item = null;
		try {
			
			MakeDirectory mkdirParms = new MakeDirectory();
			mkdirParms.setDirectoryName(newFolderName);
			mkdirParms.setParentDirectory(location);
			
			MakeDirectoryResponse mkdirResp = workspace.getFileService().makeDirectory(mkdirParms);
			// The row's location is the full path the server returns, while its shown name is the
			// requested name.
			returnedFolderName = mkdirResp.getFullPath();
			
			// Size, modified time, extension and engine are unknown for a new folder, so they are
			// filled with 0 or null.
			item = new WorkspaceServiceFileMetadata(newFolderName, null, TypeCategoriesType.TYPE_CATEGORY_DIRECTORY, returnedFolderName, 0, 0, null);
	 		infoList.add(item);

	 		// The item was appended, so once it is counted the new row is the last one. For
	 		// example, with 5 rows the event covers index 4.
	 		int rowCount = getRowCount();
	 		fireTableRowsInserted(rowCount - 1, rowCount - 1);
		 		

		} catch (GeneralServiceExceptionHolder e) {
			// On failure the error is logged at debug level, the list is unchanged and null is
			// returned.
			LoggerRepository.getLogger(BaseWorkspaceServiceFileModel.class.getPackage().getName(), null).debug(e.getMessage(), e);
		}

		return item;
	}

	/**
	 * Fail proof check on a folder dir if it exists.
	 *
	 * @param parentLocation fully qualified server location
	 *    Typically a row selected.  It is fully qualified server location
	 * @param newFolderName non-fully qualified name
	 * @return true if the location is ok and this is the same one we are in or 
	 * a location we select from the workspace service info.
	 */
	public boolean isExistingSubFolder(String parentLocation, String newFolderName) {
		return isExistingFileItem(parentLocation, newFolderName);
	}

	/**
	 * Fail proof check if a file/folder exists.
	 *
	 * @param parentLocation fully qualified server location
	 *    Typically a row selected.  It is fully qualified server location
	 * @param newItemName non-fully qualified name
	 * @return true if the location is ok and this is the same one we are in or 
	 * a location we select from the workspace service info.
	 */
	public boolean isExistingFileItem(String parentLocation, String newItemName) {
		String newFolderPathAndName;
		try {
			newFolderPathAndName = WorkspaceServiceFileAdapterSupport.combinePathAndFileName(workspace.getFileService(), parentLocation, newItemName);
		} catch (GeneralServiceExceptionHolder e) {
			LoggerRepository.getLogger(BaseWorkspaceServiceFileModel.class.getPackage().getName(), null).debug(e.getMessage(), e);
			// If the path cannot be built, the item counts as not existing.
			return false;
		}
	    String fileRefName = "";
	    // For a name ending in a parenthesised part, such as "LIB.PDS(MEM)", the fileref name is
	    // "a" plus the text inside: "aMEM". A "(" at position 0 is ignored.
	    int startIndex = newItemName.lastIndexOf("(");
	    int endIndex = newItemName.lastIndexOf(")");
	    if(startIndex > 0 && endIndex > 0 && endIndex > startIndex){
	    	fileRefName = "a" + newItemName.substring(startIndex + 1, endIndex);
	    }
		return WorkspaceServiceFileAdapterSupport.verifyExistenceOfFile(this, newFolderPathAndName, fileRefName);
	}

	/**
	 * Fail proof check if a file/folder exists from it fully quilifed name in server.
	 *
	 * @param fileNameWithPath fully qualified server location of the item
	 * @return true if the item exists on the server.
	 */
	public boolean isExistingFileItem(String fileNameWithPath) {
	    return WorkspaceServiceFileAdapterSupport.verifyExistenceOfFile(this, fileNameWithPath, "");
	}
	
	
	public void renameItem(int rowIndex, String newItemName){
		// -1 on a non-empty list means the last row, such as one just appended by addFolder.
		if ((rowIndex == -1) && (!infoList.isEmpty())) {
      		rowIndex = infoList.size()-1;
		}
		RemoteFileMetadataInterface fileInfo = getNodeAt(rowIndex);
		renameItem(fileInfo,newItemName);		
	}
	/**
	 * Renames a folder
	 *
	 * Overridable
	 */
	public void renameFolder(RemoteFileMetadataInterface folderNode, String newFolderName) {
		renameItem(folderNode,newFolderName);
	}
	
	/**
	 * Renames a item
	 *
	 * Overridable
	 */
	public void renameItem(RemoteFileMetadataInterface node, String newItemName) {
		if (node != null) {
			try {
				String oldItemNameWithPath = node.getLocation();
				// The new path is built from the current location, not the item's own folder, so
				// renaming an item from elsewhere also moves it here. moveItem relies on this.
				String newItemNameWithPath = WorkspaceServiceFileAdapterSupport.combinePathAndFileName(workspace.getFileService(), this.getLocation(),newItemName);

				// If the path is unchanged, nothing is sent to the server, but the table is still
				// refreshed.
				if(!oldItemNameWithPath.equals(newItemNameWithPath)){
					RenameFile rfParms = new RenameFile();
					rfParms.setOldPath(oldItemNameWithPath);
					rfParms.setNewPath(newItemNameWithPath);

					workspace.getFileService().renameFile(rfParms);

					if(node instanceof WorkspaceServiceFileMetadataInterface){
						((WorkspaceServiceFileMetadataInterface)node).setLocation(newItemNameWithPath);
					}
				}
				fireTableDataChanged();	
				
			} catch (GeneralServiceExceptionHolder ge) {
				// Service failures reach callers as IllegalArgumentException carrying the
				// service's message.
				throw new IllegalArgumentException(ge.getLocalizedMessage());
			}

		}
	}

	/**
	 * Deletes an item on the server
	 *
	 * Overridable
	 */
	public void deleteItem(RemoteFileMetadataInterface nodeOfItemToDelete) {
		try {
			
			DeleteFile delParms = new DeleteFile();
			delParms.setPath(nodeOfItemToDelete.getLocation());

			workspace.getFileService().deleteFile(delParms);
			
		} catch (GeneralServiceExceptionHolder ge) {
			throw new IllegalArgumentException(ge.getLocalizedMessage());
		}
	}
	
	/**
	 * Moves an item into the current location
	 *
	 * Overridable
	 */
	public void moveItem(RemoteFileMetadataInterface itemNode) {
		// A move is a rename to the same name under the current location.
		renameItem(itemNode,itemNode.getName());
	}
	
	/**
	 * Validates whether a folderNode has children
	 *
	 * Overridable
	 */
	
	public boolean isFolderPopulated(RemoteFileMetadataInterface itemNode) {
		boolean returnValue = false;
		if (itemNode.isFolder() ) {
			return returnValue;
		}
		return returnValue;
	}
	

	/*
	 * Determine the type of a file in the given parent path.
	 */
	
	public String getFileType(String parentPath, String fileName) {
  		String dataSetType = null;
  		
  		// A null or empty file name with a non-empty parent reports the parent as a folder without
  		// asking the server.
  		if (!((fileName != null) && (fileName.length() != 0))){
  			if ((parentPath != null) && (parentPath.length() > 0)){
  				return ("FOLDER");
  			}
  		}
  		
  		// list the files in the parent path
  		ListFilesResponse resp = null;
  		try{  
  		  	// Only names, type names and type categories are requested from the server.
  		  	FileOutputControlType fieldMask = new FileOutputControlType();
  		  	fieldMask.setTypeNames(true);
  		  	fieldMask.setNames(true);
  		  	fieldMask.setTypeCategories(true);
  		  	FilesInPathType lfParms = new FilesInPathType();
  		  	lfParms.setPath(parentPath);
  		  	lfParms.setOutputOptions(fieldMask);

  		  	resp = workspace.getFileService().listFilesInPath(lfParms);
  		  	
  		}catch(GeneralServiceExceptionHolder e){  
  		  	LoggerRepository.getLogger(BaseWorkspaceServiceFileModel.class.getPackage().getName(), null).debug(e.getMessage(), e);  
  		  	return(dataSetType);  
  		}
  		catch(IllegalArgumentExceptionHolder e){  
  		  	LoggerRepository.getLogger(BaseWorkspaceServiceFileModel.class.getPackage().getName(), null).debug(e.getMessage(), e);  		  	
		  	return(dataSetType);
  		}    

  		for (SASFile nextFile : resp.getFiles()){  
  		  	// Names match case-insensitively, and the first match wins. With no match the result
  		  	// stays null.
  		  	if (nextFile.getFileName().equalsIgnoreCase(fileName)){
	  		  	if (nextFile.getTypeCategory() == (TypeCategoriesType.TYPE_CATEGORY_DIRECTORY)){
		  		  	dataSetType = "FOLDER";
	  		  	}else{
		  		  	dataSetType = nextFile.getTypeName();
	  		  	}
		  		  	break;
  		  	}
  		}
  		return(dataSetType);  // return the file type or null
	}  
	
	/*
	 * Determine a file type if passed up in one string.
	 */
	public String getFileType(String fileNameWithLocation) {
		return WorkspaceServiceFileAdapterSupport.getFileType(getWorkspace(), this.getRootLocation(), this.getBasePath(), fileNameWithLocation);
	}

	public String[] getFileInfo(String itemName) {

		// Slot 0 holds "FOLDER", "FILE" or a server type name, and slot 1 holds the location. Both
		// stay null when nothing matches.
		String[] fileInfo = new String[2];
		//if a null is passed in or an empty string,return
		//empty array
		if (itemName == null || "".equals(itemName.trim())){
			
			return fileInfo;
		}
		// First check if it exist as folder or file name 
		// from the infoList passed up by the view
		String folderLocation = WorkspaceServiceFileAdapterSupport.getLocationForItem(this.infoList, itemName, 0);
		if(folderLocation != null ){
			fileInfo[0]= "FOLDER";
			fileInfo[1]=folderLocation ;
			return fileInfo;
		}else{
			String fileLocation = WorkspaceServiceFileAdapterSupport.getLocationForItem(this.infoList, itemName, 1);
			if(fileLocation != null ){
				fileInfo[0]= "FILE";
				fileInfo[1]= fileLocation ;
				return fileInfo;
			}
		}
		
		//Second check if it is the same as the root location.
		if(RemoteFileModelsUtil.isPathSameAsRoot(this, itemName)){
			
			fileInfo[0]= "FOLDER";
			fileInfo[1]= itemName ;
			return fileInfo;
		}
		//Third  check if it is the same from the server and it exists
		fileInfo[0] = getFileType(itemName);
		if(fileInfo[0] != null){
			fileInfo[1] = itemName;
		}else {
			//Last resort check combining file name and  location
			String fileNameWithCompletePath = this.buildFullyQualifiedLocation(getLocation(), itemName);
			fileInfo[0] = getFileType(fileNameWithCompletePath);
  			if(fileInfo[0] != null){
  				fileInfo[1] = fileNameWithCompletePath;
  			}
		}
		return fileInfo;
	}

	public String getPreviousLocation() {
		return previousLocation;
	}

	public void setPreviousLocation(String previousLocation) {
		this.previousLocation = previousLocation;
	}
	
	/**
	 * Assigns a fileref to the path to check that access is authorized,
	 * then deassigns it.
	 * @param path
	 */
	public boolean canWrite(String path){
		boolean canWrite = false;
		try {
			AssignFileref assignParms = new AssignFileref();
			assignParms.setAccessMethodOrDevice("DISK");
			assignParms.setRequestedName("");
			assignParms.setExternalFile(path);

			FilerefServiceInterface fileRef = workspace.getFileService().assignFileref(assignParms);
			FileInfo fileInfo = fileRef.getFileInfo();
			
			FileInfo.Status status = fileInfo.getStatus();
			// Only NOT_AUTHORIZED counts as not writable. Any other status counts as writable.
			if(status.getValue() == FileInfoStatusType.NOT_AUTHORIZED){
				canWrite = false;
			}else{
				canWrite = true;
			}
			
			// The temporary fileref is released once its status has been read.
			DeassignFileref deassignParms = new DeassignFileref();
			deassignParms.setName(fileRef.getFilerefName());
			workspace.getFileService().deassignFileref(deassignParms);
			
		} catch (GeneralServiceExceptionHolder e) {
			// Any service failure counts as not writable.
			return false;
		}
			
	return canWrite;
}
}

package com.ralnoro.swing.models.remotefileselector2.svcs.workspaceservice;

import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.FilerefServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.UtilitiesServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.AssignFileref;
import com.ralnoro.svcs.workspace.client.types.DeassignFileref;
import com.ralnoro.svcs.workspace.client.types.FileInfo;
import com.ralnoro.svcs.workspace.client.types.FileInfoStatusType;
import com.ralnoro.svcs.workspace.client.types.FileOutputControlType;
import com.ralnoro.svcs.workspace.client.types.FilesInPathType;
import com.ralnoro.svcs.workspace.client.types.FullName;
import com.ralnoro.svcs.workspace.client.types.FullNameResponse;
import com.ralnoro.svcs.workspace.client.types.LanguageServiceEventsProfileType;
import com.ralnoro.svcs.workspace.client.types.ListFilesModeType;
import com.ralnoro.svcs.workspace.client.types.ListFilesResponse;
import com.ralnoro.svcs.workspace.client.types.SASFile;
import com.ralnoro.svcs.workspace.client.types.SplitName;
import com.ralnoro.svcs.workspace.client.types.SplitNameResponse;
import com.ralnoro.svcs.workspace.client.types.SubmitType;
import com.ralnoro.svcs.workspace.client.types.TypeCategoriesType;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerRepository;
import com.ralnoro.util.log.fs.ServicesLogFactory;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.omg.CORBA.StringHolder;

class WorkspaceServiceFileAdapterSupport {
  public static final int MVS_OS_FILESYSTEM = 1;
  public static final int MVS_HFS_FILESYSTEM = 2;
  public static final int ROOT_MODE = 10;
  public static final int USER_MODE = 11;
  public static final int PATH_MODE = 99;
  
  private static String HFS_FILESYSTEM_OPTION = "OPTIONS FILESYSTEM=HFS;";
  private static String MVS_FILESYSTEM_OPTION = "OPTIONS FILESYSTEM=MVS;";
  
  /* Set the workspace options for the filesystem. */
  public static void setWorkspaceOptions(WorkspaceServiceInterface workspace, int fileSystem) {
    // Only hosts whose OS family is reported as "OS" get an OPTIONS statement; on any other host
    // nothing is submitted. Service failures are logged and not rethrown.
    try {
      UtilitiesServiceInterface utilities = workspace.getUtilitiesService();
      LanguageServiceEventsProfileType noEvents = new LanguageServiceEventsProfileType();
      SubmitType subReq = new SubmitType();
      if (utilities.getHostInfo().getSoftwareInfo().getOSFamily().equals("OS")) {
          // Any fileSystem value other than MVS_HFS_FILESYSTEM selects the MVS option.
          if (fileSystem == MVS_HFS_FILESYSTEM) {
            subReq.setSourceLine(HFS_FILESYSTEM_OPTION);
          } else {
            subReq.setSourceLine(MVS_FILESYSTEM_OPTION);
          }
          workspace.getLanguageService(noEvents).submit(subReq);
      }
    } catch (GeneralServiceExceptionHolder e) {
      e.printStackTrace();
      getLog().error(e.getMessage(), e);
    }
  }
  
  /* Creation and filtering of metadata items. */
  public static List<WorkspaceServiceFileMetadataInterface> createMetadataItems(FileServiceInterface fileService, ListFilesResponse response, List<String> filterValues, boolean directoriesOnly) {
    // Defaults to the remotable metadata type, whose location is the full path built by the file
    // service.
    return createMetadataItems(fileService, response, filterValues, directoriesOnly, true);
  }
  
  public static List<WorkspaceServiceFileMetadataInterface> createMetadataItems(FileServiceInterface fileService, ListFilesResponse response, List<String> filterValues, boolean directoriesOnly, boolean useRemotableFileMetadata) {
    // Builds one item per listed file that passes the directory and filter checks, in the order
    // the service returned them.
    List<WorkspaceServiceFileMetadataInterface> returnList = new ArrayList<WorkspaceServiceFileMetadataInterface>(response.getFiles().size());
    for (SASFile file : response.getFiles()) {
      // A file passes when the filter list is null or empty, or its first entry is "*". Otherwise
      // filterData decides. This is the same rule countItems applies, so counts match the lists
      // built here.
      if ((!directoriesOnly || file.getTypeCategory() == TypeCategoriesType.TYPE_CATEGORY_DIRECTORY) && //folders only
          (!((filterValues != null) && (!filterValues.isEmpty()) &&
             ((filterValues.get(0) == null) ||
              (!filterValues.get(0).equals("*")))) || //no filters
           filterData(file, filterValues) ||
           ((file.getTypeCategory() == TypeCategoriesType.TYPE_CATEGORY_SAS_TYPE) && filterData(file, filterValues)))) {
        int size = 0;
        // Metadata holds an int size. A file above Integer.MAX_VALUE bytes, e.g. 3,000,000,000, is
        // recorded as -1 instead of wrapping to a negative value.
        if (file.getSize().compareTo(BigInteger.valueOf(Integer.MAX_VALUE)) > 0) {
          size = -1;
        } else {
          size = file.getSize().intValue();
        }
        Calendar javaGregorian = file.getModificationTime();
        // Stored as milliseconds since the epoch. load requests modification times so this value
        // is filled.
        long modtime = javaGregorian.getTimeInMillis();
        WorkspaceServiceFileMetadata item = null;
        if (useRemotableFileMetadata) {
          // Each remotable item costs one fullName call to the file service to build its full
          // path.
          item = new WorkspaceServiceFileMetadata(file.getFileName(), file.getTypeName(), 
              file.getTypeCategory(), 
              combinePathAndFileName(fileService, response.getListedPath(), file.getFileName()), size, modtime,
              file.getEngine());
        } else { //exclude remotable
          // The non-remotable item keeps the listed directory and the file service instead of a
          // combined path.
          item = new WorkspaceServiceFileMetadataNonRemotable(fileService, file.getFileName(), file.getTypeName(), 
              file.getTypeCategory(), 
              response.getListedPath(), size, modtime,
              file.getEngine());
        }
        returnList.add(item);
      }
    }
    return returnList;
  }
  
  /* Return the count of items based on filters and listing flags for the listing for the specified path. */
  public static int countItems(ListFilesResponse response, List<String> filterValues, boolean directoriesOnly) {  
    // Uses the same pass rule as createMetadataItems but builds no items.
    int numItems = 0;
    for (SASFile file : response.getFiles()) {
      if ((!directoriesOnly || file.getTypeCategory() == TypeCategoriesType.TYPE_CATEGORY_DIRECTORY) && //folders only
          ((filterValues == null) || filterValues.isEmpty() || /* no filters */
           ((filterValues.get(0) != null) && filterValues.get(0).equals("*")) ||
           filterData(file, filterValues))) {
        numItems++;
      }
    }
    return numItems;
  }
  
  private static boolean filterData(SASFile file, List<String> filterValues) {
    boolean value = false;
    // Directories always pass. A file without an extension never passes.
    if (file.getTypeCategory() != TypeCategoriesType.TYPE_CATEGORY_DIRECTORY) {
      String ext = file.getExtension();
      if (ext == null) {
        return false;
      } else {
        int numFilterValues = filterValues.size();
        // A null filter entry matches any extension. Other entries compare case-insensitively, so
        // extension "sas" matches filter "SAS".
        for (int i = 0; i < numFilterValues; i++) {
          String filterValue = filterValues.get(i);
          if ((filterValue == null) ||
              ext.toUpperCase().equals(filterValue.toUpperCase())) {
            value = true;
          }
        }
      }
    } else {
      value = true; //we have a directory, allow it
    }
    return value;
  }
  
  /**
   * Helper method to combine file path name and location.
   * 
   * @param fileService The file service.
   * @param path The item location.
   * @param name The item file name.
   * @return The full path name of the item
   */
  public static String combinePathAndFileName(FileServiceInterface fileService, String path, String name) {
      String fullName = null;
      // A null or empty name yields the path, and a null path yields the name. Only when both are
      // non-empty is the file service asked to join them.
      if ((name == null) || ("".equals(name) && (path != null))) {
          fullName = path;
      } else if ((name != null) && (("".equals(name)) || (path == null))) {
          if ((path == null) && (name != null)) {
              fullName = name;
          }
      } else {
          // If the service fails, the bare name is returned rather than null.
          try {
              FullName fn = new FullName();
              fn.setParentName(path);
              fn.setShortName(name);
              FullNameResponse resp = fileService.fullName(fn);
              fullName = resp.getFullPath();
          } catch (GeneralServiceExceptionHolder e) {
              getLog().error(e.getMessage(), e);
              return name;
          }
      }
      return fullName;
  }

  /**
   * Helper method to obtain the folder name and path for an item.
   * 
   * @param path
   * @return String [2] where 0 holds the file name and 1 holds the location of the item.
   */
  public static String[] splitPathAndFileName(WorkspaceServiceInterface workspace, FileServiceInterface fileService, String rootLocation, String basePath, String path) {
      // Index 0 holds the short name and index 1 the parent. Both stay null if the service call
      // fails.
      String[] stringArray = new String[2];
      try {
          SplitName snParms = new SplitName();
          snParms.setPath(path);
          
          // At the system root there is no parent to split off. With no base path, or an empty
          // path, the server's DNS name stands in as the name and rootLocation as the parent.
          if ((path == null) || ("".equals(path)) || path.equals(rootLocation)) {
              //we are at the system root level
              if ((basePath == null) || ("".equals(basePath)) || (("".equals(path)))) {
                  stringArray[0] = getServerNameFromWorkspace(workspace);
                  stringArray[1] = rootLocation;
              } else {
                  SplitNameResponse resp = fileService.splitName(snParms);
                  stringArray[0] = resp.getShortName();
                  stringArray[1] = resp.getParentName();
              }
          } else {
              SplitNameResponse resp = fileService.splitName(snParms);
              stringArray[0] = resp.getShortName();
              stringArray[1] = resp.getParentName();
          }
      } catch (GeneralServiceExceptionHolder e) {
          getLog().error(e.getMessage(), e);
      }
      return stringArray;
  }

  /**
   * Translates the mode integer representation into the mode enumeration definition supported by the API.
   * 
   * @param mode The mode integer value.
   * @return The mode enumeration value.
   */
  public static ListFilesModeType getListFilesMode(int mode) {
      // Any value other than ROOT_MODE or USER_MODE maps to PATH mode.
      if (mode == ROOT_MODE) {
          return ListFilesModeType.LIST_FILES_MODE_ROOT;
      } if (mode == USER_MODE) {
          return ListFilesModeType.LIST_FILES_MODE_USER;
      } else { //mode == PATH_MODE
          return ListFilesModeType.LIST_FILES_MODE_PATH;
      }
  }
  
  public static List<WorkspaceServiceFileMetadataInterface> load(FileServiceInterface fileService, int mode, String path, List<String> filterValues, StringHolder listedPathHolder, boolean directoriesOnly) throws GeneralServiceExceptionHolder, IllegalArgumentExceptionHolder {
      return load(fileService, mode, path, filterValues, listedPathHolder, directoriesOnly, true);
  }
  
  /**
   * Lists the items in a location considering the mode and filter settings.
   * 
   * @param mode ROOT_MODE, USER_MODE or PATH_MODE
   * @param path
   * @param filterValues 0 index will not be null if a filter is set.
   * @param listedPathHolder The path listed by the service. 
   * @param directoriesOnly Boolean representing whether to list only directories or both directories and files.
   * @return The metadata items for the listed location.
   * @throws GeneralServiceExceptionHolder
   * @throws IllegalArgumentExceptionHolder
   */
  public static List<WorkspaceServiceFileMetadataInterface> load(FileServiceInterface fileService, int mode, String path, List<String> filterValues, StringHolder listedPathHolder, boolean directoriesOnly, boolean useRemotableFileMetadata) throws IllegalArgumentExceptionHolder, GeneralServiceExceptionHolder {
    List<WorkspaceServiceFileMetadataInterface> fileInfoList = null;
    // A null path is listed as the empty path.
    if (path == null) {
        path = "";
    }
    ListFilesModeType listFilesMode = getListFilesMode(mode);
    ListFilesResponse resp = null;
    // All columns are requested because createMetadataItems reads size, modification time, engine,
    // name and type for every item.
    FileOutputControlType metaCols = new FileOutputControlType();
    metaCols.setEngines(true);
    metaCols.setModTimes(true);
    metaCols.setNames(true);
    metaCols.setSizes(true);
    metaCols.setTypeCategories(true);
    metaCols.setTypeNames(true);
    if (listFilesMode == ListFilesModeType.LIST_FILES_MODE_PATH) {
      //create the input for list files.
      FilesInPathType lfpParms = new FilesInPathType();
      lfpParms.setPath(path);
      lfpParms.setOutputOptions(metaCols);
      resp = fileService.listFilesInPath(lfpParms);
    } else if (listFilesMode == ListFilesModeType.LIST_FILES_MODE_ROOT) {
      resp = fileService.listFilesInRoot(metaCols);
    } else if (listFilesMode == ListFilesModeType.LIST_FILES_MODE_USER) {
        resp = fileService.listFilesInUserRoot(metaCols);
    } else {
      // Unreachable, since getListFilesMode always returns one of the three modes.
      assert false : "invalid file mode";
    }
    // listedPathHolder must be non-null. It receives the path the service actually listed, which
    // in ROOT and USER mode is that mode's root.
    listedPathHolder.value = resp.getListedPath();
    fileInfoList = new ArrayList<WorkspaceServiceFileMetadataInterface>();
    fileInfoList.addAll(createMetadataItems(fileService, resp, filterValues, directoriesOnly, useRemotableFileMetadata));
    return fileInfoList;
  }
  
  public static int count(FileServiceInterface fileService, int mode, String path, List<String> filterValues, boolean directoriesOnly) throws GeneralServiceExceptionHolder, IllegalArgumentExceptionHolder {
    if (path == null) {
        path = "";
    }
    ListFilesModeType listFilesMode = getListFilesMode(mode);
    ListFilesResponse resp = null;
    // Fewer columns than load, because counting only checks type categories and filters and builds
    // no metadata items.
    FileOutputControlType metaCols = new FileOutputControlType();
    metaCols.setNames(true);
    metaCols.setTypeCategories(true);
    metaCols.setTypeNames(true);
    if (listFilesMode == ListFilesModeType.LIST_FILES_MODE_PATH) {
      //create the input for list files.
      FilesInPathType lfpParms = new FilesInPathType();
      lfpParms.setPath(path);
      lfpParms.setOutputOptions(metaCols);
      resp = fileService.listFilesInPath(lfpParms);
    } else if (listFilesMode == ListFilesModeType.LIST_FILES_MODE_ROOT) {
      resp = fileService.listFilesInRoot(metaCols);
    } else if (listFilesMode == ListFilesModeType.LIST_FILES_MODE_USER) {
      resp = fileService.listFilesInUserRoot(metaCols);
    } else {
      assert false : "invalid file mode";
    }    
    return countItems(resp, filterValues, directoriesOnly);
  }

  /**
   * @param rootLocation The root of the location.
   * @param basePath The base path.
   * @param path The location to parse.
   * @return A two dimensional array containing index, 0:location and 1: folder name.
   */
  public static String[][] parseIntoFoldersAndLocations(WorkspaceServiceInterface workspace, FileServiceInterface fileService, String rootLocation, String basePath, String path) {
      // Returns rows of [location, display name] ordered from the given path up to the root. The
      // last row is always the root entry.
      String folderName = null;
      String location = path; 
      List<String> locationList = new ArrayList<String>();
      List<String> folderList = new ArrayList<String>();
      String systemRootPath = rootLocation;
      boolean continueParsing = true;
      // Walks upward one parent per pass. It stops at the system root, at a null or empty
      // location, or when a split no longer changes the location.
      while ((systemRootPath != null) && (!systemRootPath.equals(location)) && continueParsing && (location != null) && (!location.equals(""))) {
          String[] folderNameAndLocation = splitPathAndFileName(workspace, fileService, systemRootPath, basePath, location);
          // An empty name for the original path is not recorded; the loop retries with its parent
          // instead.
          if (reSplitDueToEmptyFolderName(folderNameAndLocation, path, location)) {
              //folder name for the path is empty, re-split using the hierarchical location path instead of the
              //current full path to parse out the server name, etc.
              location = folderNameAndLocation[1];
          } else {
              locationList.add(location);
              folderName = folderNameAndLocation[0];
              folderList.add(folderName); //there may not be a corresponding location, for example, the server name
              // Advances only when the parent differs from the current location. Otherwise the
              // loop would split the same location forever.
              if ((location != null) && ((location == null) || !location.equals(folderNameAndLocation[1]))) {
                  location = folderNameAndLocation[1]; //dont get stuck in an infinite processing loop
              } else {
                  continueParsing = false; //we are not making progress, stop
              }
          }
      }
      // Without a base path, the root row is named after the server and located at the system
      // root.
      if ((basePath == null) || ("".equals(basePath))) {
          folderList.add(getServerNameFromWorkspace(workspace)); //need to get the name for the system root user or path root folder
          locationList.add(systemRootPath);
      } else {
          // With a base path, the root row comes from splitting wherever the loop stopped.
          String[] folderNameAndLocation = splitPathAndFileName(workspace, fileService, rootLocation, basePath, location);
          locationList.add(location);
          folderList.add(folderNameAndLocation[0]); //there may not be a corresponding location, for example, the server name
      }
      String[][] returnArray = new String[locationList.size()][2];
      for (int i = 0; i < locationList.size(); i++) {
          returnArray[i][0] = locationList.get(i);
          String tempFolderName = folderList.get(i);
          // An empty or null name falls back to the location, so every row has a display name.
          if ((tempFolderName == null) || ("".equals(tempFolderName))) {
              returnArray[i][1] = returnArray[i][0];
          } else {
              returnArray[i][1] = tempFolderName;
          }
      }
      return returnArray;
  }
  
  /**
   * This method tests whether the result of splitting the original path caused the root/drive or name field to be empty.
   * The native API treats drives names differently than files or folders and so we do but the model expects all items 
   * at a location to have a name.
   * 
   * @param folderNameAndLocationFromSplit
   * @param originalPath
   */
  private static boolean reSplitDueToEmptyFolderName(String[] folderNameAndLocationFromSplit, String originalPath, String currentLocation) {
      // Only the first pass can ask for a re-split, since the current location must equal the
      // original path. It asks only when the name is empty and the parent differs. If the parent
      // equals the location, returning false lets the caller's progress check end the loop.
      if (currentLocation != null && currentLocation.equals(originalPath)) {
          if (folderNameAndLocationFromSplit[0] != null && folderNameAndLocationFromSplit[0].equals("")) {
              if (folderNameAndLocationFromSplit[0] != null && folderNameAndLocationFromSplit[0].equals("")) {
                  if (!currentLocation.equals(folderNameAndLocationFromSplit[1])) {
                      return true; //we have a PATH with an empty server and root (only the path root), reparse using following code
                  } else {
                      return false; //we are devolving into an infinite loop here and we don't want to because the root and missing name will not be dealt with.
                  }
              } //we have a NON-PATH mode call here that gives us a back a name field as the server name (drive), use this if it is not empty
          } //we have a NON-PATH mode call here that gives us something besides a blank, such as a drive (a name), use it
      }
      return false;
  }  
  
  /**
   * Get the current root location based on the mode.
   */
  public static String getModePath(FileServiceInterface fileService, int mode) {
      // Output options are left empty because only the listed path is read. PATH mode has no fixed
      // root and yields "". So does any service failure, which is logged at debug level only.
      ListFilesResponse resp = null;
      try {
          ListFilesModeType listFilesMode = getListFilesMode(mode);
          FileOutputControlType metaCols = new FileOutputControlType();
          if (listFilesMode == ListFilesModeType.LIST_FILES_MODE_ROOT) {
              resp = fileService.listFilesInRoot(metaCols);
          } else if (listFilesMode == ListFilesModeType.LIST_FILES_MODE_USER) {
              resp = fileService.listFilesInUserRoot(metaCols);
          } else {
              assert false : "invalid file mode";
              resp = null; 
          }
      } catch (GeneralServiceExceptionHolder e) {
          getLog().debug(e.getMessage(), e);
      } catch (IllegalArgumentExceptionHolder e) {
          getLog().debug(e.getMessage(), e);
      }
      if (resp != null) {
          return resp.getListedPath();
      } else {
          return "";
      }
  }

  /**
   * Return a String specifying the DNS name of the server from the workspace object.
   * 
   * @param workspace The workspace
   * @return The DNS host name
   */
  public static String getServerNameFromWorkspace(WorkspaceServiceInterface workspace) {
      // Returns "" for a null workspace or when the lookup fails.
      String dnsName = ""; 
      if (workspace != null) {
          try {
              dnsName = workspace.getUtilitiesService().getHostDNSName();
          } catch (GeneralServiceExceptionHolder e) {
              getLog().debug(e.getMessage(), e);
          }
      }
      return dnsName;
  }

  /**
   * Verifies whether a folder or file with the name specified exists in the name specified.
   * @param model The model whose workspace is used.
   * @param newFolderPathAndName The folder path and file name to verify. 
   * @return Whether the item exists.
   */
  public static boolean verifyExistenceOfFile(BaseWorkspaceServiceFileModel model, String newFolderPathAndName, String fileRefName) {
    return verifyExistenceOfFile(model.getWorkspace(), newFolderPathAndName, fileRefName);
  }

  /**
   * Verifies whether a folder or file with the name specified exists in the name specified.
   * @param workspace The workspace reference.
   * @param newFolderPathAndName The folder path and file name to verify. 
   * @return Whether the item exists.
   */
  public static boolean verifyExistenceOfFile(WorkspaceServiceInterface workspace, String newFolderPathAndName, String fileRefName) {
      boolean bExists = true;
      // Existence is probed by assigning a temporary DISK fileref and reading its status.
      // NOT_AUTHORIZED counts as existing, because the item is present even though it cannot be
      // accessed.
      try {
          AssignFileref assignParms = new AssignFileref();
          assignParms.setAccessMethodOrDevice("DISK");
          assignParms.setRequestedName(fileRefName);
          assignParms.setExternalFile(newFolderPathAndName);
          FilerefServiceInterface fileRef = workspace.getFileService().assignFileref(assignParms);

          FileInfo fileInfo = fileRef.getFileInfo();
          FileInfo.Status status = fileInfo.getStatus();
          if (status.getValue() == FileInfoStatusType.FILE_EXISTS ||
               status.getValue() == FileInfoStatusType.NOT_AUTHORIZED) {
              bExists = true;
          } else {
              bExists = false;
          }

          DeassignFileref deassignParms = new DeassignFileref();
          // Deassigns by the name the service reports. That name is the only handle when
          // fileRefName is "", as isExistingFileItem passes.
          deassignParms.setName(fileRef.getFilerefName());
          workspace.getFileService().deassignFileref(deassignParms);
      } catch (GeneralServiceExceptionHolder e) {
          getLog().error(e.getMessage(), e);
          // Service failures reach callers as an unchecked IllegalArgumentException carrying the
          // service's message.
          throw new IllegalArgumentException(e.getLocalizedMessage());
      }
      return bExists;
  }

  /**
   * Verifies whether a drive with the name specified exists in the name specified.
   * @param workspace The workspace reference.
   * @param newFolderPathAndName The folder path and file name to verify. 
   * @return Whether the drive exists.
   */
  public static boolean verifyExistenceOfDrive(WorkspaceServiceInterface workspace, String newFolderPathAndName, String fileRefName) {
      boolean bExists = true;
      try {
          AssignFileref assignParms = new AssignFileref();
          // Drives are probed with a DRIVEMAP fileref. Here only FILE_EXISTS counts as existing.
          assignParms.setAccessMethodOrDevice("DRIVEMAP");
          assignParms.setRequestedName(fileRefName);
          assignParms.setExternalFile(newFolderPathAndName);
          FilerefServiceInterface fileRef = workspace.getFileService().assignFileref(assignParms);

          FileInfo fileInfo = fileRef.getFileInfo();
          FileInfo.Status status = fileInfo.getStatus();
          if (status.getValue() == FileInfoStatusType.FILE_EXISTS) {
              bExists = true;
          } else {
              bExists = false;
          }

          DeassignFileref deassignParms = new DeassignFileref();
          deassignParms.setName(fileRef.getFilerefName());
          workspace.getFileService().deassignFileref(deassignParms);
      } catch (GeneralServiceExceptionHolder e) {
          getLog().error(e.getMessage(), e);
      }
      return bExists;
  }
  
  /**
   * Get the location for the specified item in the list of items based on whether the type is a folder or a file type, 
   * or one of the values specified in the public abstract base class.
   */
  public static String getLocationForItem(List<RemoteFileMetadataInterface> infoList, String itemName, int type) {
      // Type 0 matches folders and type 1 matches files; any other type never matches. Names
      // compare exactly, the first match wins, and the result is null when nothing matches.
      for (RemoteFileMetadataInterface item: infoList) {
          if (itemName.equals(item.getName())) {
              if (type == 0 && item.isFolder()) {
                  return item.getLocation();
              } else if (type == 1 && !item.isFolder()) {
                  return item.getLocation();
              }
          }
      }
      return null;
  }
  
  /**
   * Verifies whether there is an absolute path indicator in the path beyond the server name or base path.
   * 
   * @param model
   * @param path
   *          path to verify
   */     
  public static boolean startsWithValidAbsolutePathIndentifier(WorkspaceServiceFileNavigationModel model, String path) {
      if (path == null) {
          return false;
      }
      String[][] foldersAndLocations = null;
      try {
          foldersAndLocations = parseIntoFoldersAndLocations(model.getWorkspace(), model.getWorkspace().getFileService(), model.getRootLocation(), model.getBasePath(), path);
      } catch (GeneralServiceExceptionHolder e) {
          getLog().error(e.getMessage(), e);
          return false;
      }
      if (foldersAndLocations == null) {
          return false;
      }
      int maxIndex = foldersAndLocations.length - 1;
      // The last row is the root-most entry from parseIntoFoldersAndLocations.
      String lastFolderName = foldersAndLocations[maxIndex][1];
      if (lastFolderName == null) {
          return false;
      }
      String root = null;
      // A single row means the path itself is the root.
      if (maxIndex == 0) {
          root = foldersAndLocations[maxIndex][0];
      } else {
          // When the last row is the server name, the row before it supplies the root location.
          if (lastFolderName.equals(getServerNameFromWorkspace(model.getWorkspace()))) {
              root = foldersAndLocations[maxIndex - 1][0]; //in PATH mode the last item is the name of the server and does not have an associated location
          }
      }
      String[] fileInfo = model.getFileInfo(root);
      String extension = fileInfo[1];
      // An extension of "." is treated as no absolute path identifier.
      if ((extension != null) && (!extension.equals("."))) {
          return true;
      }
      return false;
  }
  
  private static CommonLoggerInterface _log = null;
  
  /**
   * Return the standard Logger instance for this package.
   * @return common logger instance for this package.
   */
  private static CommonLoggerInterface getLog() {
      // Created on first use and shared by every method in the class.
      if (_log == null) {
          _log = LoggerRepository.getLogger(WorkspaceServiceFileAdapterSupport.class.getPackage().getName(), new ServicesLogFactory());
      }
      return _log;
  }
  
  /**
   * @param workspace
   * @param parentPath
   * @param fileName
   * @return "FOLDER" for folder type, the type name of a file, null when not found
   */
  public static String getFileType(WorkspaceServiceInterface workspace, String parentPath, String fileName) {
      // Lists the parent and matches the name case-insensitively. A directory yields "FOLDER" and
      // a file its type name. A missing name, or a listing failure, yields null.
      if (parentPath == null) {
          parentPath = "";
      }
      FileOutputControlType metaCols = new FileOutputControlType();
      metaCols.setNames(true);
      metaCols.setTypeCategories(true);
      metaCols.setTypeNames(true);
    
      //create the input for list files.
      FilesInPathType lfpParms = new FilesInPathType();
      lfpParms.setPath(parentPath);
      lfpParms.setOutputOptions(metaCols);
      ListFilesResponse resp;
      try {
          resp = workspace.getFileService().listFilesInPath(lfpParms);
      } catch (GeneralServiceExceptionHolder e) {
          getLog().debug(e.getMessage(), e);
          return null;
      } catch (IllegalArgumentExceptionHolder e) {
          getLog().debug(e.getMessage(), e);
          return null;
      }
      for (SASFile f : resp.getFiles()) {
          if (f.getFileName().equalsIgnoreCase(fileName)) {
            if (f.getTypeCategory() == TypeCategoriesType.TYPE_CATEGORY_DIRECTORY) {
                  return "FOLDER";
            } else {
                return f.getTypeName();
            }
          }
      }
      return null;
  }
        
  public static String getFileType(WorkspaceServiceInterface workspace, String rootLocation, String basePath, String fileNameWithLocation) {
      // Only items that exist as a file or as a drive get a type. An empty fileref name leaves the
      // naming to the service.
      if (WorkspaceServiceFileAdapterSupport.isExistingFileItem(workspace, fileNameWithLocation) ||
          (WorkspaceServiceFileAdapterSupport.verifyExistenceOfDrive(workspace, fileNameWithLocation, ""))) {
          String[] fileParts;
          try {
              fileParts = splitPathAndFileName(workspace, workspace.getFileService(), rootLocation, basePath, fileNameWithLocation);
          } catch (GeneralServiceExceptionHolder e) {
              return null; //wont happen since the call has been verified to exist
          }
          String parentLocation = fileParts[1];
          String fileItemName = fileParts[0];
          
          // A non-empty path that is its own parent is a root or drive, so it is reported as a
          // folder.
          if (fileNameWithLocation.equals(parentLocation) && !fileNameWithLocation.equals("")) {
              //it is a folder, we return a folder
              return "FOLDER";
          } else if ((parentLocation != null) && (fileNameWithLocation.indexOf(parentLocation) > -1)) { //it is a file item, verify its extension, if we have one
              return getFileType(workspace, parentLocation, fileItemName);
          }
      }
      return null;
  }
  
  public static boolean isExistingFileItem(WorkspaceServiceInterface workspace, String fileNameWithPath) {
      return WorkspaceServiceFileAdapterSupport.verifyExistenceOfFile(workspace, fileNameWithPath, "");
  }

}

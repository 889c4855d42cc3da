package com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice;

import com.ralnoro.services.util.Names;
import com.ralnoro.svcs.content.authorization.client.AuthorizationService;
import com.ralnoro.svcs.content.folder.client.FolderService;
import com.ralnoro.svcs.content.framework.client.ObjectNotFoundException;
import com.ralnoro.svcs.content.navigation.client.ContainerNode;
import com.ralnoro.svcs.content.navigation.client.NavigationNode;
import com.ralnoro.svcs.content.navigation.client.NavigationService;
import com.ralnoro.svcs.content.objecttype.client.ObjectTypeService;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileServerModel;
import com.ralnoro.swing.models.remotefileselector2.LocaleDataInterface;
import com.ralnoro.swing.models.remotefileselector2.RB;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileModelsUtil;
import com.ralnoro.swing.models.remotefileselector2.informationservices.IncludeSystemFoldersInterface;
import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * <p>
 * Provides remote content repository access via SAS Remote Services Navigation Service APIs and the Folder Service APIs.
 * 
 *
 */
public class BaseNavigationServiceFileModel extends BaseRemoteFileServerModel implements
        AllowNewFoldersInRootFolderInterface, IncludeSystemFoldersInterface, LocaleDataInterface {
    private static final long serialVersionUID = 1L;
    /** Designates the String root path, the "/" character. */
    protected static final String ROOT_PATH = "/";
    public static final String PATH_DELIMITER = "/";
    /** The base resource bundle key for this package. **/
    public static final String RB_KEY = "RemoteFileSelector.";
    /** The object that provides the SAS Remote Services Navigation Service functionality. */
    protected NavigationService navigationService;
    /** The Folder Service object that provides folder based services. */
    protected FolderService folderService;
    /** The Object Type Service object that provides types based services. */
    protected ObjectTypeService objectTypeService;
    /**
     * Designates a folder creation action will be allowed in the folder that is
     * immediately below the Repository Root node. By default, this value is
     * set to true.
     * 
     */
    protected boolean allowNewFoldersInRootFolder;
    /**
     * Designates if "System" prefix'ed folders should be included in the folder listings. Some may only want User
     * folders.
     */
    protected boolean includeSystemFolders;
    /** Provides "log4j like functionality for this package. */
    protected CommonLoggerInterface log;
    /** List of the column names, in column index order. */
    private List<String> columnIndices;
    /** The locale specific data for this class. **/
    private Locale locale;
    /** The current localized name for the name of the root folder. **/
    private String rootFolderName;
    private AuthorizationService authorizationService;

    /**
     * Constructor that sets the NavigationService object.
     * 
     * @param navService The object that provides the SAS Remote Services Navigation Service functionality.
     */
    public BaseNavigationServiceFileModel(NavigationService navService) {
        this(navService, null, null);
    }

    /**
     * Constructor that sets the NavigationService object.
     * 
     * @param navService
     *            the object that provides the SAS Remote Services Navigation Service functionality.
     * @param fService
     *            the object that provides the SAS Remote Services Folder Service functionality.
     */
    public BaseNavigationServiceFileModel(NavigationService navService, FolderService fService) {
        this(navService, fService, null);
    }

    /**
     * Constructor that sets the NavigationService object.
     * 
     * @param navService
     *            the object that provides the SAS Remote Services Navigation Service functionality.
     * @param fService
     *            the object that provides the SAS Remote Services Folder Service functionality.
     * @param authService
     *            The object that provides the object authorization functionality.
     */
    public BaseNavigationServiceFileModel(NavigationService navService, FolderService fService,
            AuthorizationService authService) {
        setNavigationService(navService);
        setFolderService(fService);
        setAuthorizationService(authService);
        // Both options start enabled: new folders in the root folder and system folders in
        // listings.
        setAllowNewFoldersInRootFolder(true);
        setIncludeSystemFolders(true);
        // This must run before any table call, since the column count and the column names are
        // read from this list.
        createColumnIndices();
        // Set the remote filesystem roots to the Repository root node.
        rootLocation = ROOT_PATH;
        currentPath = ROOT_PATH;
        // Until a locale specific name is provided through setLocale().
        rootFolderName = RB.getStringResource(RB_KEY, "rootFolder.txt", getLocale());
        // Get the log instance for this class
        log = LoggerRepository.getLogger(this.getClass().getName(), null);
    }

    /**
     * Sets the SAS Remote Services Folder Service object.
     * @param service the Folder Service object that contains the folder specific services
     */
    public void setFolderService(FolderService service) {
        this.folderService = service;
    }

    /**
     * Gets the Folder Service object for this file model.
     * @return the Folder Service object for this file model
     */
    public FolderService getFolderService() {
        return folderService;
    }

    /**
     * Sets the Navigation Service for the model.
     * @param service assigns the Navigation Service for this object
     */
    public void setNavigationService(NavigationService service) {
        this.navigationService = service;
    }

    /**
     * Gets the Navigation Service for this file model.
     * @return the Navigation Service for this file model
     */
    public NavigationService getNavigationService() {
        return navigationService;
    }

    /**
     * Sets the Object Type Service object.
     * @param service the Object Type Service object
     */
    public void setObjectTypeService(ObjectTypeService service) {
        objectTypeService = service;
    }

    /**
     * Gets the Object Type Service object.
     * @return the Object Type Service object
     */
    public ObjectTypeService getObjectTypeService() {
        return objectTypeService;
    }

    /**
     * Sets the AuthorizationService for a model. 
     * @param service the Authorization Service object
     */
    public void setAuthorizationService(AuthorizationService service) {
        this.authorizationService = service;
    }

    /**
     * Gets the Authorization Service for this file model.
     * @return the Authorization Service for this file model
     */
    public AuthorizationService getAuthorizationService() {
        return authorizationService;
    }

    /**
     * Establishes the indices to be used for this file data table.
     */
    private void createColumnIndices() {
        // The position of each key is its column number in getValueAt, and getColumnIndex and
        // getColumnName both derive from this order.
        columnIndices = new ArrayList<String>();
        columnIndices.add("NAME_COLUMN");
        columnIndices.add("AUTHOR_COLUMN"); // Author
        columnIndices.add("MODIFIED_DATE_COLUMN"); // Modified
        columnIndices.add("CREATED_DATE_COLUMN"); // Created
        columnIndices.add("DESCRIPTION_COLUMN"); // Description
        columnIndices.add("PATH_COLUMN"); // Path
        columnIndices.add("IS_A_FOLDER_COLUMN"); // Is A Folder
        columnIndices.add("TYPE_COLUMN"); // Content Type
        columnIndices.add("FILE_METADATA_COLUMN");
    }

    /**
     * Returns the number of columns to be included in the file metadata column objects.
     * @see javax.swing.table.DefaultTableModel#getColumnCount()
     */
    public int getColumnCount() {
        return columnIndices.size();
    }

    /**
     * The column numbers here must follow the order in createColumnIndices; reordering one without
     * the other makes getColumnName and getColumnIndex disagree with the values returned. Rows are
     * cast to NavigationServiceFileMetadata, so infoList must hold only that type. A null or empty
     * list gives null for any cell.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object returnObject = null;
        if (infoList == null || infoList.size() == 0) {
            // Do nothing further, there is nothing to report.
            return returnObject;
        }
        NavigationServiceFileMetadata item = (NavigationServiceFileMetadata) infoList.get(rowIndex);
        // When only directories are shown, every column of a non-folder row reads as null.
        if (!directoriesOnly || (directoriesOnly && item.isFolder())) {
            switch (columnIndex) {
                case 0: // Name
                    returnObject = item.getName();
                    break;
                case 1: // Author
                    returnObject = item.getAuthor();
                    break;
                case 2: // Modified
                    returnObject = item.getModifiedDate();
                    break;
                case 3: // Created
                    returnObject = item.getCreatedDate();
                    break;
                case 4: // Description
                    returnObject = item.getDescription();
                    break;
                case 5: // Path
                    returnObject = item.getLocation();
                    break;
                case 6: // Is A Folder
                    returnObject = item.isFolder() ? Boolean.TRUE : Boolean.FALSE;
                    break;
                case 7: // Content Type
                    returnObject = item.getType();
                    break;
                case 8: // File metadata
                    returnObject = item;
                    break;
                // Column indices outside 0 to 8 give null.
                default:
                    break;
            }
        }
        return returnObject;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        super.setValueAt(aValue, rowIndex, columnIndex);
    }

    /**
     * Obtains the corresponding column index value of the associated attribute String.
     * 
     * @param column the column name
     * @return the column index, or -1 if the column is unknown
     */
    public int getColumnIndex(String column) {
        return columnIndices.indexOf(column);
    }

    /**
     * Returns the name of the column for the desired index.
     * @param columnIndex The index of the desired column name from the set of indices
     * @return the name of the column, or an empty string for an invalid index
     */
    public String getColumnName(int columnIndex) {
        String columnName = "";
        // This returns the key from createColumnIndices, e.g. index 0 gives "NAME_COLUMN".
        if (columnIndex >= 0 && columnIndex < columnIndices.size()) {
            return columnIndices.get(columnIndex);
        }
        return columnName;
    }

    /**
     * Gets the name shown for the server, the localized root folder name.
     * @return String The name of the server
     */
    public String getServerName() {
        return getRootFolderName();
    }

    /**
     * Indicates if the current location is at the server root and should not attempt to read upward into the
     * filesystem.
     * @return true if the current location is equivalent to the servers root file system folder
     */
    public boolean isUpwardPathRestricted() {
        // The location counts as restricted when it is null, empty or the root. The root location
        // is compared first, so it must not be null; the constructor sets it to "/".
        if (!(getRootLocation().equals(getLocation())) && getLocation() != null && !("".equals(getLocation()))) {
            return false;
        }
        return true;
    }

    /**
     * Splits the pathname into pairs of "full path location" and "display name", ordered from the deepest folder up
     * to the root.
     * 
     * @param path The location as a fully qualified pathname
     * @return A 2D array ordered by the "full path location" and "display name"
     */
    public String[][] parseIntoFoldersAndLocations(String path) {
        // The return array;
        String[][] pathNodeInfo = (String[][]) null;
        // have: /xyz/sys/people
        if (path != null && !getRootLocation().equals(path) && !"".equals(path)) {
            String pathToParse = RemoteFileModelsUtil.removeEndingPathDelimiter(path.trim(), PATH_DELIMITER);
            String normalizedPath = normalizePath(pathToParse);
            // need a leading delimiter
            if (!pathToParse.startsWith(PATH_DELIMITER)) {
                pathToParse = PATH_DELIMITER + pathToParse;
            }
            // single node
            if (normalizedPath.indexOf(PATH_DELIMITER) < 0) {
                pathNodeInfo = new String[2][2];
                pathNodeInfo[0][0] = pathToParse;
                pathNodeInfo[0][1] = normalizedPath; // intentionally different
                pathNodeInfo[1][0] = getRootLocation();
                pathNodeInfo[1][1] = getServerName();
            } else {
                // split takes a regular expression; "/" has no special meaning there, so a
                // delimiter with regex metacharacters would split differently.
                String[] names = normalizedPath.split(PATH_DELIMITER);
                int numOfPathNames = names.length;
                // There is one row per folder plus one for the root. Example: "/xyz/sys/people"
                // gives names [xyz, sys, people] and rows {"/xyz/sys/people", "people"},
                // {"/xyz/sys", "sys"}, {"/xyz", "xyz"}, then {root location, server name}.
                pathNodeInfo = new String[numOfPathNames + 1][2];
                // Fill from the deepest folder so the root node is placed at the last entry
                int j = numOfPathNames - 1;
                for (int i = 0; i < numOfPathNames; i++) {
                    pathNodeInfo[i][0] = pathToParse; // Path root note string location
                    // The last segment is cut so the next row gets the parent path. On the final
                    // pass the leading delimiter is at index 0, so "/xyz" becomes an empty string
                    // instead of failing.
                    pathToParse = RemoteFileModelsUtil.removeEndingPathDelimiter(
                            pathToParse.substring(0, pathToParse.lastIndexOf("/")), PATH_DELIMITER);
                    pathNodeInfo[i][1] = names[j]; // folder
                    j--;
                }
                pathNodeInfo[numOfPathNames][0] = getRootLocation();
                pathNodeInfo[numOfPathNames][1] = getServerName();
            }
        } else {
            // A null path, an empty path or the root location itself yields only the root row.
            pathNodeInfo = new String[1][2];
            pathNodeInfo[0][0] = getRootLocation();
            pathNodeInfo[0][1] = getServerName();
        }
        return pathNodeInfo;
    }

    /**
     * Obtains the name of the servers repository root folder.
     * @return The repository root folder name
     */
    private String getRootFolderName() {
        return rootFolderName;
    }

    /**
     * Removes any leading and trailing delimiters from a path String.
     * 
     * @param path the String path
     * @return the normalized path
     */
    private String normalizePath(String path) {
        // Null and empty paths are returned unchanged.
        if (!"".equals(path) && path != null)
            return RemoteFileModelsUtil.removeStartingEndingPathDelimiters(path, PATH_DELIMITER);
        return path;
    }

    /**
     * Indicates if the remote file system content object should be skipped in the data provided back to this model.
     * 
     * @param node The NavigationNode provided from the remote file server
     * @return True if the node is to be included in the RemoteFileMetadata data; False if the node is to be filtered
     */
    protected boolean filterData(NavigationNode node) {
        // A null filter list includes everything. Otherwise its first entry is read
        // unconditionally, so the list must not be empty; a "*" in that position includes
        // everything.
        boolean value = false;
        String nodeTypeName = node.getContentObject().getObjectTypeName();
        if (this.filterValues != null) {
            if ("*".equals(filterValues.get(0))) {
                value = true;
            } else if (!NavigationServiceFileModelUtils.isFolder(node)) {
                // The exact match is tried first, and the loop repeats the test ignoring case,
                // e.g. an entry "report" matches the type "Report". Entries must be Strings or the
                // cast in the loop fails.
                if (filterValues.contains(nodeTypeName)) {
                    value = true;
                }
                if (!value) {
                    Iterator it = filterValues.iterator();
                    boolean done = false;
                    while (it.hasNext() && !done) {
                        String filterType = (String) it.next();
                        if (filterType.equalsIgnoreCase(nodeTypeName)) {
                            value = true;
                            done = true;
                        }
                    }
                }
            } else {
                // folder
                value = true;
            }
        } else {
            value = true;
        }
        return value;
    }

    /**
     * Sets the value that designates whether a new folder action is allowed from inside the folder that is immediately
     * below the repository root. "root folder"
     * 
     * @param allow the enabled value of this objects implementing action that when enabled allows adding new folders in
     *            the folder that is one folder level directly below the Repository Root folder.
     */
    public void setAllowNewFoldersInRootFolder(boolean allow) {
        allowNewFoldersInRootFolder = allow;
    }

    /**
     * Indicates if this object allows a new folder action in the folder that is immediately below the server root
     * folder(root folder).
     * 
     * @return True if a new folder action is enabled in the folder that is immediately below the server root folder
     *         (root folder), else false
     */
    public boolean isAllowNewFoldersInRootFolder() {
        return allowNewFoldersInRootFolder;
    }

    /**
     * Indicates if the folder that is being provided to the listener has any children. 
     * Used to help provide the appropriate selection tree graphic indicator for each folder node.
     * @param itemNode The directory or folder to be checked
     * @return False only if the item is a folder that was found and has no children, else true
     */
    public boolean isFolderPopulated(RemoteFileMetadataInterface itemNode) {
        // This returns true unless emptiness is confirmed. Non-folders, missing or non-container
        // nodes, and lookups that throw ObjectNotFoundException all count as populated.
        if (itemNode.isFolder()) {
            // must go get the folder.
            // Only one object should exist at this path
            try {
                NavigationNode serviceNode = navigationService.getObjectByPath(itemNode.getLocation(), 28L);
                if (serviceNode == null || ! (serviceNode instanceof ContainerNode)) {
                    return true;
                }
                ContainerNode container = (ContainerNode) serviceNode;
                List<NavigationNode> contents = navigationService.getChildren(container);
                if (!contents.isEmpty()) {
                    return true;    
                } else {
                    return false;
                }
            } catch (ObjectNotFoundException e) {
                // The error is only logged; the method then reports the folder as populated.
                log.error(e.getMessage());
            }
        }
        return true;
    }


    /**
     * Checks if the proposed file name follows the SAS Remote Services file and folder naming 
     * conventions for the server. 
     * @param fileName The name to be checked
     * @return null if the name is valid, else the message describing why it is not
     */
    public String getValidNameStatus(String fileName) {
        String namingReport = null;
        try {
        // A null name is not checked and is reported as valid (null).
        if (fileName != null) {
            // Validation runs on the trimmed name, so surrounding blanks never cause a report;
            // getValidName applies the same trim.
            Names.validateOMRObjectName(Names.trimName(fileName), true);
        }
        
        } catch (IllegalArgumentException ie) {
            // The exception message becomes the report for an invalid name. Other exception types
            // propagate to the caller.
            namingReport = ie.getMessage();
        }
        return namingReport;
    }
    
    /**
     * Evaluates the string for leading and trailing blank spaces and carriage returns.
     * @param fileName A name for a file or folder candidate
     * @return The name without the leading and trailing blank spaces and carriage returns if any.
     */
    public String getValidName(String fileName) {
        if (fileName != null) {
            return Names.trimName(fileName);
        } else {
            return super.getValidName(fileName);
        }
    }


    /* (non-Javadoc)
     * @see com.ralnoro.swing.models.remotefileselector2.informationservices.IncludeSystemFoldersInterface#isIncludeSystemFolders()
     */
    public boolean isIncludeSystemFolders() {
        return includeSystemFolders;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.swing.models.remotefileselector2.informationservices.IncludeSystemFoldersInterface#setIncludeSystemFolders(boolean)
     */
    public void setIncludeSystemFolders(boolean include) {
        this.includeSystemFolders = include;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.swing.models.remotefileselector2.LocaleDataInterface#setLocale(java.util.Locale)
     */
    public void setLocale(Locale loc) {
        // The field is assigned before the update because updateLocalizedData reads getLocale(),
        // not its argument. Swapping the two lines would load the root name for the previous
        // locale.
        this.locale = loc;
        updateLocalizedData(loc);
    }

    /**
     * Updates the data items affected by the locale change.
     * 
     * @param loc The locale data to be used in the update.
     */
    private void updateLocalizedData(Locale loc) {
        // This reads getLocale(), so setLocale must store the locale first; the loc argument
        // itself is not used.
        rootFolderName = RB.getStringResource(RB_KEY, "rootFolder.txt", getLocale());
    }

    /* (non-Javadoc)
     * @see com.ralnoro.swing.models.remotefileselector2.LocaleDataInterface#getLocale()
     */
    public Locale getLocale() {
        return this.locale;
    }

}

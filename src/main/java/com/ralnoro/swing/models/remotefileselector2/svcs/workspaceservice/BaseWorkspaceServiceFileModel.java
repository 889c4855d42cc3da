package com.ralnoro.swing.models.remotefileselector2.svcs.workspaceservice;

import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileServerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Build a table model that presents a view of the workspace service.
 * 
 */
public class BaseWorkspaceServiceFileModel extends BaseRemoteFileServerModel {

    private static final long serialVersionUID = 1L;

    /**
     * Indicates an MVS OS filesystem
     */
    public static final int MVS_OS_FILESYSTEM = 1;

    /**
     * Indicates an MVS HFS filesystem
     */
    public static final int MVS_HFS_FILESYSTEM = 2;

    /**
     * The constant to use to indicate that is file system is rooted in a location defined on the server
     */
    public static final int ROOT_MODE = 10;

    /**
     * The constant to use to indicate that is file system is rooted in the users home directory
     */
    public static final int USER_MODE = 11;

    /**
     * The constant to use to indicate that the location is a path set explicitly
     */
    public static final int PATH_MODE = 99;

    /** The workspace to apply this model upon */
    protected WorkspaceServiceInterface workspace;

    /** A set of indices which maps to Objects stored in the model at a given index */
    // TODO Should update this set of columns and properly model the data.
    private List<String> columnIndices;

    /** Whether this model is in ROOT, USER or PATH mode */
    private int mode;

    /** The user home directory */
    private String userHomeDirectory;

    /**
     * Constructor
     */
    public BaseWorkspaceServiceFileModel(WorkspaceServiceInterface workspace, int fileSystem) {
        super();
        if (workspace == null) {
            // A null workspace is rejected before any field is set.
            throw new IllegalArgumentException();
        }
        this.workspace = workspace;

        // fileSystem is passed on as given here. Only setWorkspace(WorkspaceServiceInterface, int)
        // maps unknown values to MVS_OS_FILESYSTEM.
        WorkspaceServiceFileAdapterSupport.setWorkspaceOptions(workspace, fileSystem);

        // null marks the root location as not yet fetched; getRootLocation loads it on first use.
        rootLocation = null;

        createColumnIndices();
    }

    /**
     * Creates the list of column identifiers (name, size, modified date, engine and is-a-folder). The position of
     * each identifier in the list is the column index used by getValueAt.
     */
    private void createColumnIndices() {
        // TODO Update this set of columns and properly model the data.
        columnIndices = new ArrayList<String>();
        // The order of these adds fixes the column indices: the switch in getValueAt (0 to 4) and
        // getColumnName both depend on it.
        columnIndices.add("NAME_COLUMN");
        columnIndices.add("SIZE_COLUMN");
        columnIndices.add("MODIFIED_DATE_COLUMN");
        columnIndices.add("ENGINE_COLUMN");
        columnIndices.add("IS_A_FOLDER_COLUMN");
    }

    /**
     * getColumnIndex(String columnIndex). Gets the index into the model (if it has a columnIndex key) that will return
     * the correct data for the column represented by columnIndex. The column represented by columnIndex is a special
     * column in the table.
     * 
     * @param columnIndex
     *            The column whose index we want.
     * @return returns the index into the model (if it has a columnIndex key) that will return the correct data for the
     *         column represented by columnIndex. The column represented by columnIndex is a special column in the table.
     */
    @Override
    public int getColumnIndex(String columnIndex) {
        // List.indexOf returns -1 for an identifier that is not in the list.
        return columnIndices.indexOf(columnIndex);
    }

    /**
     * getColumnCount(). Gets the number of columns in the model.
     * 
     * @return Returns the number of columns in the model.
     */
    @Override
    public int getColumnCount() {
        return columnIndices.size();
    }

    /**
     * Retrieves the value of the objects contained in a particular row and column in the table.
     * 
     * @param rowIndex
     *            row index in the table.
     * @param columnIndex
     *            column index in the table.
     * @return Returns the value of the objects contained in a particular row and column in the table.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object returnObject = null;

        // This check lets an empty model answer any cell with null instead of failing on get.
        if (infoList == null || infoList.size() == 0) {
            return returnObject;
        }

        // rowIndex must lie within infoList, and every element must be a
        // WorkspaceServiceFileMetadata, or this line throws.
        WorkspaceServiceFileMetadata item = (WorkspaceServiceFileMetadata) infoList.get(rowIndex);

        /*
         * Checks to see if the jtable is set for folders only or for files and folders.
         */
        if ((!directoriesOnly) || (directoriesOnly && item.isFolder())) {
            /*
             * if we are displaying both folders and files or if we are displaying only folders and the current item is
             * a folder
             */

            switch (columnIndex) {
            case 0:
                // The NAME_COLUMN
                returnObject = item.getName();
                break;

            case 1:
                // The SIZE_COLUMN
                returnObject = new Integer(item.getSize());
                break;

            case 2:
                // The MODIFIED_DATE_COLUMN
                returnObject = item.getModifiedDate();
                break;

            case 3:
                // The ENGINE_COLUMN
                returnObject = item.getEngine();
                break;

            case 4:
                // The IS_A_FOLDER_COLUMN
                returnObject = (item.isFolder()) ? Boolean.TRUE : Boolean.FALSE;
                break;
            // A column index outside 0 to 4 yields null.
            default:
                break;
            }
        }

        return returnObject;
    }

    /**
     * Given a path, convert it into a pair of directory names and a filename.
     * 
     * @param path
     *            Path to break up
     * @return A 2 dimension array containing delimited strings in naming array the first dimension and then a filename
     *         if on exists in naming array second dimension, or an empty array if the file service is not available
     */
    public String[][] parseIntoFoldersAndLocations(String path) {
        try {
            // On a service failure an empty array is returned, so callers must check the length
            // before indexing.
            return WorkspaceServiceFileAdapterSupport.parseIntoFoldersAndLocations(workspace,
                    workspace.getFileService(), getRootLocation(), getBasePath(), path);
        } catch (GeneralServiceExceptionHolder e) {
            e.printStackTrace();
            return new String[0][0];
        }
    }

    /**
     * Returns the path to the root location on the servers filesystem as reported by the workspace server. The value
     * is cached once obtained; an empty string is returned if it cannot be obtained.
     * 
     * @return The path to the root location.
     */
    @Override
    public String getRootLocation() {
        if (rootLocation == null) {
            try {
                // On failure "" is returned but rootLocation stays null, so the next call tries
                // the service again.
                rootLocation = WorkspaceServiceFileAdapterSupport.getModePath(workspace.getFileService(), ROOT_MODE);
            } catch (GeneralServiceExceptionHolder e) {
                e.printStackTrace();
                return "";
            }
        }
        return rootLocation;
    }

    /**
     * Splits the path string into the directory and the filename, if a filename is given
     * 
     * @param path
     *            The directory and filename, if the filename is specified
     * @return Directory and optional filename strings in index 0 and something other than Null in index 1 if a filename
     *         is provided
     */
    public String[] splitPathAndFileName(String path) {
        try {
            // On a service failure an empty array is returned, so index 0 may not exist.
            return WorkspaceServiceFileAdapterSupport.splitPathAndFileName(workspace, workspace.getFileService(),
                    getRootLocation(), getBasePath(), path);
        } catch (GeneralServiceExceptionHolder e) {
            e.printStackTrace();
            return new String[0];
        }
    }

    /**
     * Describes if navigation upwards from the current location is restricted, which is the case when there is no
     * current location or it is the root location or the base path.
     * 
     * @return True means that navigation upwards is restricted
     */
    public boolean isUpwardPathRestricted() {
        String currentLocation = getLocation();
        // A null location counts as restricted. Both comparisons use exact string equality, so a
        // path that differs from the root or base path only in spelling counts as unrestricted.
        if (currentLocation != null && !currentLocation.equals(getRootLocation())
                && !currentLocation.equals(getBasePath()))
            return false;
        else
            return true;
    }

    /**
     * Gets the name of the workspace server we are connected to.
     * 
     * @return Gets the name of the workspace server we are connected to
     */
    public String getServerName() {
        return WorkspaceServiceFileAdapterSupport.getServerNameFromWorkspace(workspace);
    }

    /**
     * Gets the workspace so that other components that may use it can access it.
     */
    public WorkspaceServiceInterface getWorkspace() {
        return workspace;
    }

    /**
     * Sets the workspace
     * 
     * @param workspace
     *            The workspace to set
     * @param fileSystem
     *            The type of filesystem to treat the remote system as
     */
    public void setWorkspace(WorkspaceServiceInterface workspace, int fileSystem) {
        if (workspace == null) {
            throw new IllegalArgumentException();
        }
        this.workspace = workspace;

        // anything other than the two MVS file systems falls back to MVS OS
        if (fileSystem != MVS_HFS_FILESYSTEM && fileSystem != MVS_OS_FILESYSTEM) {
            fileSystem = MVS_OS_FILESYSTEM;
        }

        WorkspaceServiceFileAdapterSupport.setWorkspaceOptions(workspace, fileSystem);

        // Clearing the cached root and home directory forces them to be fetched again from the new
        // workspace.
        rootLocation = null;
        userHomeDirectory = null;

        /*
         * Update the model and notify any associated components that something has changed.
         */
        setRefreshNeeded(true);
    }

    public void setWorkspace(WorkspaceServiceInterface workspace) {
        if (workspace == null) {
            throw new IllegalArgumentException();
        }
        this.workspace = workspace;

        // This overload always uses the MVS OS filesystem. It clears the cached root location and
        // home directory but does not request a refresh.
        WorkspaceServiceFileAdapterSupport.setWorkspaceOptions(workspace, MVS_OS_FILESYSTEM);
        rootLocation = null;
        userHomeDirectory = null;

    }

    /**
     * Sets the current listing mode - ROOT, USER or PATH. Where the ROOT is the top-point in a filesystem that we have
     * allowed to view and the USER is the users home directory.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Gets the current listing mode - ROOT, USER or PATH. Where the ROOT is the top-point in a filesystem that we have
     * allowed to view and the USER is the users home directory.
     */
    public int getMode() {
        return mode;
    }

    /**
     * Sets the location of the model - Will restrict the user to either viewing the ROOT or the USER location. Any
     * value other than ROOT or USER will cause the location to default to the users home directory. To explicitly
     * identify a new path the you will need to call setLocation(String path)
     * 
     * @param listingMode
     *            The base point in the filesystem to list.
     * @see #setLocation(String)
     */
    public void setLocation(int listingMode) {
        // Any value other than ROOT_MODE or USER_MODE, including PATH_MODE, falls back to
        // USER_MODE. PATH_MODE is set only through setLocation(String).
        if (listingMode != ROOT_MODE && listingMode != USER_MODE)
            setMode(USER_MODE);
        else
            setMode(listingMode);

        // Update the model and notify any associated components that something
        // has changed.
        setRefreshNeeded(true);
    }

    /**
     * Sets a new location for the model as identified by path.
     * 
     * @param path
     *            Identifies the new location of the model
     */
    @Override
    public void setLocation(String path) {
        // PATH_MODE makes getLocation return currentPath instead of the root location or the home
        // directory.
        setMode(PATH_MODE);
        super.setLocation(path);
    }

    /**
     * Gets the location of the model - This may return either the ROOT location if the location is restricted or the
     * USER location or any path that a user has navigated to using setLocation(String path) will be returned
     * 
     * @return The base point in the filesystem to list or any path that the user has navigated to by an external
     *         setLocation(String path) call.
     * @see #setLocation(String)
     */
    @Override
    public String getLocation() {
        // A mode that was never set is 0, which falls through to currentPath just like PATH_MODE.
        if (ROOT_MODE == getMode()) {
            return getRootLocation();
        } else if (USER_MODE == getMode()) {
            return getUserHomeDirectory();
        } else
            return currentPath;
    }

    /**
     * Based on a mode another location can be obtained. This is the explicit interface - see getLocation will return
     * the proper location based on the current view from the model.
     * 
     * @return The base point in the filesystem to list, or null for any mode other than ROOT or USER.
     */
    public String getLocation(int mode) {
        if (ROOT_MODE == mode) {
            return getRootLocation();
        } else if (USER_MODE == mode) {
            return getUserHomeDirectory();
        }

        return null;
    }

    /**
     * Gets the directory of the user home directory as known by the workspace server
     * 
     * @return The directory of the user home directory
     */
    protected String getUserHomeDirectory() {
        // This is cached like the root location: a failure returns "" without caching, so later
        // calls try again.
        if (userHomeDirectory == null) {
            try {
                userHomeDirectory = WorkspaceServiceFileAdapterSupport.getModePath(workspace.getFileService(),
                        USER_MODE);
            } catch (GeneralServiceExceptionHolder e) {
                e.printStackTrace();
                return "";
            }
        }
        return userHomeDirectory;
    }

    /**
     * Returns the default location for this filesystem which it determines based upon if the currently identified
     * location is set. If it is null it will be the user home directory as returned by getUserHomeDirectory. If it is
     * empty it will be the root location. Otherwise it is the location as returned by getLocation.
     * 
     * @return The default location to open
     */
    public String getDefaultLocation() {
        // In ROOT or USER mode, a failed lookup gives "", which leads to the root location below.
        // null arises only in PATH mode with no current path.
        String location = getLocation();

        // no location - assume home
        if (location == null)
            return getUserHomeDirectory();
        else if ("".equals(location))
            return getRootLocation();

        // assume that a directory has been given and use it.
        return location;

    }

    /**
     * getColumnName(int i). Retrieves the name from the model that represents the column indicated by the index col.
     * The first column is represented by an index of 0. There is NO value at index col of exactly <code>null</code>
     * returned. If an index is passed where there is no Object stored at that index, and empty String will be returned.
     * 
     * @param columnIndex
     *            The index of the column.
     * @return Returns the name from the model.
     */
    @Override
    public String getColumnName(int columnIndex) {
        String columnName = "";
        // An index outside the list gives "" instead of null or an exception.
        if ((columnIndex >= 0) && (columnIndex < columnIndices.size())) {
            return columnIndices.get(columnIndex);
        }
        return columnName;
    }

    public String buildFullyQualifiedLocation(String location, String entryFile) {
        try {
            // On a service failure "" is returned instead of a combined path.
            return WorkspaceServiceFileAdapterSupport.combinePathAndFileName(workspace.getFileService(), location,
                    entryFile);
        } catch (GeneralServiceExceptionHolder e) {
            e.printStackTrace();
            return "";
        }
    }
}

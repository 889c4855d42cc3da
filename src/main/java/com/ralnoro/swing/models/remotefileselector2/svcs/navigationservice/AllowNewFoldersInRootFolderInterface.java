package com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice;

/**
 * <p>
 * Controls whether a new folder may be created inside the "root folder", the folder immediately below the
 * repository root.
 * 
 */
public interface AllowNewFoldersInRootFolderInterface {
    /**
     * Sets the value that designates whether a new folder action is allowed from inside the
     * "root folder, the root folder being considered the first folder immediately below the repository root".
     * 
     * @param allow set to true to allow a new folder action from inside the root folder
     */
    void setAllowNewFoldersInRootFolder(boolean allow);

    /**
     * Indicates if this object allows a new folder action inside the root folder.
     * 
     * @return true if a new folder action is enabled, else false
     */
    boolean isAllowNewFoldersInRootFolder();
}

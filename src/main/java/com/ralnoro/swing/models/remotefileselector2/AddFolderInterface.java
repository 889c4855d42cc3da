package com.ralnoro.swing.models.remotefileselector2;

/**
 * A model that can make folders.
 */
public interface AddFolderInterface {
    /** Makes the folder and adds its row; null when nothing was made. */
    RemoteFileMetadataInterface addFolder(String location, String folderName);

    boolean isExistingSubFolder(String parentLocation, String folderName);
}

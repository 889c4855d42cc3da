/*
 * Rename operations a model offers, plus two existence checks a caller can run before renaming.
 */
package com.ralnoro.swing.models.remotefileselector2;

/**
 * A model that can rename items.
 */
public interface RenameFileInterface {
    boolean isExistingSubFolder(String parentLocation, String folderName);

    boolean isExistingFileItem(String parentLocation, String itemName);

    void renameItem(RemoteFileMetadataInterface node, String newName);
}

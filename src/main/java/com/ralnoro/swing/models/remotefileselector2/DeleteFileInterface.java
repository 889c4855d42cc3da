package com.ralnoro.swing.models.remotefileselector2;

/**
 * A model that can delete items.
 */
public interface DeleteFileInterface {
    void deleteItem(RemoteFileMetadataInterface node);
}

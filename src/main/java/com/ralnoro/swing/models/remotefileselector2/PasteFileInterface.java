package com.ralnoro.swing.models.remotefileselector2;

/**
 * A model that can move cut items into its current location.
 */
public interface PasteFileInterface {
    void moveItem(RemoteFileMetadataInterface node);
}

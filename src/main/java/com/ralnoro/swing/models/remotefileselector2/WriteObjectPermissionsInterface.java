package com.ralnoro.swing.models.remotefileselector2;

/**
 * A model that tells whether the user may write the item.
 */
public interface WriteObjectPermissionsInterface {
    boolean canWrite(RemoteFileMetadataInterface node);
}

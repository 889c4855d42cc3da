package com.ralnoro.swing.models.remotefileselector2;

/**
 * A model that tells whether the user may delete the item.
 */
public interface DeletePermissionsInterface {
    boolean canDelete(RemoteFileMetadataInterface node);
}

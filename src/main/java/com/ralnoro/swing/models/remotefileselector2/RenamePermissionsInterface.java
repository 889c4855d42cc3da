package com.ralnoro.swing.models.remotefileselector2;

/**
 * A model that tells whether the user may rename the item.
 */
public interface RenamePermissionsInterface {
    boolean canRename(RemoteFileMetadataInterface node);
}

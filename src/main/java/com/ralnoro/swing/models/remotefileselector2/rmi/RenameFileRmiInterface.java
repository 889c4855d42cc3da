package com.ralnoro.swing.models.remotefileselector2.rmi;

import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.RenameFileInterface;

/**
 * A model that renames items on a remote server, by row or by item.
 */
public interface RenameFileRmiInterface extends RenameFileInterface {
    void renameItem(int rowIndex, String newName);

    void renameFolder(RemoteFileMetadataInterface folderNode, String newFolderName);
}

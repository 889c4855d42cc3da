package com.ralnoro.swing.models.remotefileselector2.svcs.workspaceservice;

import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadata2Interface;

/**
 * File and folder metadata interface. File Type relates to both files and folders.
 */
public interface WorkspaceServiceFileMetadataInterface extends RemoteFileMetadata2Interface {

    /**
     * Set the full location of the item.
     * 
     * @param path
     *            The full name to set.
     */
    public void setLocation(String path);

}

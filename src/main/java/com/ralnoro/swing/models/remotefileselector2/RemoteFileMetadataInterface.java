package com.ralnoro.swing.models.remotefileselector2;

/**
 * One row of a remote file model: a file or folder on the remote server.
 */
public interface RemoteFileMetadataInterface {
    /** The item's name, without its location. */
    String getName();

    /** True for a folder (an item that can be opened). */
    boolean isFolder();

    /** The item's full location (path) on the server. */
    String getLocation();
}

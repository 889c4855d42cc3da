package com.ralnoro.swing.models.remotefileselector2;

/**
 * Row object of the generation-2 models of the services back ends.
 */
public interface RemoteFileMetadata2Interface extends RemoteFileMetadataInterface {
}

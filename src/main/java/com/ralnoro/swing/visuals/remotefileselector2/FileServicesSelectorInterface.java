package com.ralnoro.swing.visuals.remotefileselector2;

/**
 * Marks the selector panels of the services back ends.
 */
public interface FileServicesSelectorInterface {
}

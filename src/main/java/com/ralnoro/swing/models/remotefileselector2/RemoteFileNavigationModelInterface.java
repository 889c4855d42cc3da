package com.ralnoro.swing.models.remotefileselector2;

/**
 * A model that lists the contents of its current location.
 */
public interface RemoteFileNavigationModelInterface {
    /** Reads the current location's items from the server into the model. */
    void loadFileInfo() throws Exception;
}

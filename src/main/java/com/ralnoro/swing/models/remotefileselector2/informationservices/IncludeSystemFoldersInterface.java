package com.ralnoro.swing.models.remotefileselector2.informationservices;

/**
 * A model that can leave system folders out of its listings.
 */
public interface IncludeSystemFoldersInterface {
    boolean isIncludeSystemFolders();

    void setIncludeSystemFolders(boolean include);
}

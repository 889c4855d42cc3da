package com.ralnoro.swing.models.remotefileselector2;

/**
 * Name and lookup calls of the generation-2 services models.
 */
public interface RemoteFileModel2Interface {
    /** The name as the server keeps it (for example without surrounding blanks). */
    String getValidName(String name);

    /** {kind ("FOLDER", "FILE" or null when not found), location, type or permission note} of a name or path. */
    String[] getFileInfo(String location);

    /** False only for a folder known to be empty. */
    boolean isFolderPopulated(RemoteFileMetadataInterface node);
}

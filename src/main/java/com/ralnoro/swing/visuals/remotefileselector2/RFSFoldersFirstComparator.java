/*
 * Sorts folders before files and leaves items of the same kind tied.
 */
package com.ralnoro.swing.visuals.remotefileselector2;

import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import java.util.Comparator;

/**
 * Orders folders before files; items of the same kind compare equal.
 */
public class RFSFoldersFirstComparator implements Comparator {
    public RFSFoldersFirstComparator() {
    }

    public int compare(Object o1, Object o2) {
        boolean folder1 = o1 instanceof RemoteFileMetadataInterface && ((RemoteFileMetadataInterface) o1).isFolder();
        boolean folder2 = o2 instanceof RemoteFileMetadataInterface && ((RemoteFileMetadataInterface) o2).isFolder();
        // Anything that is not a metadata item counts as a file. A folder compared with a file
        // gives -1, the reverse gives 1, and two folders give 0.
        return folder1 == folder2 ? 0 : (folder1 ? -1 : 1);
    }
}

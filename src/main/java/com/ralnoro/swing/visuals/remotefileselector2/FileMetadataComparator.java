/*
 * Sorts remote file items with folders ahead of files, then by name using the locale's collation
 * rules. The folders-first comparator decides first, and names are compared only when it returns
 * 0. Objects that are not metadata items are ordered by folder kind alone.
 */
package com.ralnoro.swing.visuals.remotefileselector2;

import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders remote file items as the folders-first comparator says, then by name in the locale's collation.
 */
public class FileMetadataComparator implements Comparator {
    private final Collator collator;
    private final Comparator foldersFirst = new RFSFoldersFirstComparator();

    public FileMetadataComparator(Locale locale) {
        // A null locale falls back to the default locale, so a collator always exists.
        collator = Collator.getInstance(locale != null ? locale : Locale.getDefault());
    }

    /**
     * Subclasses can override this to change the primary order, and name ordering then breaks only
     * that comparator's ties.
     */
    protected Comparator getFoldersFirstOrderComparator() {
        return foldersFirst;
    }

    public int compare(Object o1, Object o2) {
        int result = getFoldersFirstOrderComparator().compare(o1, o2);
        if (result == 0 && o1 instanceof RemoteFileMetadataInterface && o2 instanceof RemoteFileMetadataInterface) {
            String name1 = ((RemoteFileMetadataInterface) o1).getName();
            String name2 = ((RemoteFileMetadataInterface) o2).getName();
            // Null names compare as empty strings, which keeps the collator from getting a null.
            result = collator.compare(name1 == null ? "" : name1, name2 == null ? "" : name2);
        }
        return result;
    }
}

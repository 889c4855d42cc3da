package com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice;

import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.NavigationServiceFileMetadataInterface;
import com.ralnoro.swing.visuals.remotefileselector2.RFSFoldersFirstComparator;

/**
 * This comparator extends {@link RFSFoldersFirstComparator}. The difference here is that
 * any node of type "UserFolder" will appear first in the list after sorting,
 * followed by the ordering of the base comparator.
 */
public class NavigationServiceFoldersFirstComparator extends RFSFoldersFirstComparator {

    public NavigationServiceFoldersFirstComparator() {
    }

    /**
     * Compares the specified folders/files, and returns an int
     * @param o1 the first object to be compared.
     * @param o2 the second object to be compared.
     * @return a negative integer, zero, or a positive integer as the first
     * argument is less than, equal to, or greater than the second. 
     */
    @Override
    public int compare(Object o1, Object o2) {
        // The UserFolder rule applies only when both items are navigation metadata. Mixed pairs go
        // straight to the base ordering.
        if ((o1 instanceof NavigationServiceFileMetadataInterface) && (o2 instanceof NavigationServiceFileMetadataInterface)) {
            NavigationServiceFileMetadataInterface n1 = (NavigationServiceFileMetadataInterface)o1;
            NavigationServiceFileMetadataInterface n2 = (NavigationServiceFileMetadataInterface)o2;

            // A UserFolder sorts ahead of any other item regardless of name. Two UserFolders, like
            // pairs with no UserFolder, use the base folders-first ordering, which leaves them to
            // the name comparison.
            if ("UserFolder".equalsIgnoreCase(n1.getType()) && !"UserFolder".equalsIgnoreCase(n2.getType())) {
                return -1;
            }
            if ("UserFolder".equalsIgnoreCase(n2.getType()) && !"UserFolder".equalsIgnoreCase(n1.getType())) {
                return 1;
            }
        }
        return super.compare(o1, o2);
    }
}

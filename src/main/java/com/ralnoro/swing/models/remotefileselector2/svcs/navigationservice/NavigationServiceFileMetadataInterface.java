package com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice;

import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadata2Interface;

/**
 * <p>
 * The Name -&gt; Type -&gt; Path structure for each file accessible through a NavigationService 
 * <br>
 * <br>
 */
public interface NavigationServiceFileMetadataInterface extends RemoteFileMetadata2Interface {
    
    /**
     * Obtains the type of this file. If the type is unknown, this method may return null.
     * 
     * @return The remote file type name, or null
     */
    public String getType();
}

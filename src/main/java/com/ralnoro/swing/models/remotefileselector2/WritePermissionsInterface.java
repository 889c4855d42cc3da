package com.ralnoro.swing.models.remotefileselector2;

/**
 * A model that tells whether the user may write in the location.
 */
public interface WritePermissionsInterface {
    boolean canWrite(String location);
}

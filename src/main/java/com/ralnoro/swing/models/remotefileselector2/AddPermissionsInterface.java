package com.ralnoro.swing.models.remotefileselector2;

/**
 * A model that tells whether the user may add items to the location.
 */
public interface AddPermissionsInterface {
    boolean canAdd(String location);
}

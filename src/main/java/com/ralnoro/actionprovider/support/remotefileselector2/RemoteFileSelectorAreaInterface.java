package com.ralnoro.actionprovider.support.remotefileselector2;

/**
 * Names of the areas of the remote file selector.
 */
public interface RemoteFileSelectorAreaInterface {
}

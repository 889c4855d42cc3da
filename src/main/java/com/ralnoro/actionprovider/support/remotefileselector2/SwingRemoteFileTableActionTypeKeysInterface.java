package com.ralnoro.actionprovider.support.remotefileselector2;

/**
 * Names of the action types of the remote file selector's table.
 */
public interface SwingRemoteFileTableActionTypeKeysInterface {
}

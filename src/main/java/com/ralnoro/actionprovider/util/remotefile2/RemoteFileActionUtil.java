package com.ralnoro.actionprovider.util.remotefile2;

/**
 * Helper the remote file strategies read state through.
 */
public class RemoteFileActionUtil {
    public RemoteFileActionUtil() {
    }
}

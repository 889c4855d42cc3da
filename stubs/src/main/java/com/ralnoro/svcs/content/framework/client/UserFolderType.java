// Stand-in for the content-services client's kinds of per-user folder.
package com.ralnoro.svcs.content.framework.client;

public enum UserFolderType {
    MY_FOLDER
}

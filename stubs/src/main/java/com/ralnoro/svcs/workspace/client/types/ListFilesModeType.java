// Stand-in for the workspace-server client's kinds of file listing.
package com.ralnoro.svcs.workspace.client.types;

public enum ListFilesModeType {
    LIST_FILES_MODE_ROOT, LIST_FILES_MODE_USER, LIST_FILES_MODE_PATH
}

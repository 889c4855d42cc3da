// Stand-in for the workspace-server client's status of the file a fileref names.
package com.ralnoro.svcs.workspace.client.types;

public enum FileInfoStatusType {
    FILE_EXISTS, FILE_NOT_FOUND, NOT_AUTHORIZED
}

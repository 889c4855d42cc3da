// Stand-in for the workspace-server client's fileref: a name assigned to an external file, with the file's status.
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.FileInfo;

public interface FilerefServiceInterface {
    FileInfo getFileInfo();

    String getFilerefName();
}

// Stand-in for the workspace-server's fileref: the assigned name and the status of its file, as found when assigned.
package com.ralnoro.svcs.workspace.server;

import com.ralnoro.svcs.workspace.client.FilerefServiceInterface;
import com.ralnoro.svcs.workspace.client.types.FileInfo;
import java.io.Serializable;

public class Fileref implements FilerefServiceInterface, Serializable {
    private static final long serialVersionUID = 1L;
    private final String name;
    private final FileInfo fileInfo;

    public Fileref(String name, FileInfo fileInfo) {
        this.name = name;
        this.fileInfo = fileInfo;
    }

    public FileInfo getFileInfo() { return fileInfo; }
    public String getFilerefName() { return name; }
}

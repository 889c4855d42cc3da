// Stand-in for the workspace-server client's request to rename or move a file.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class RenameFile implements Serializable {
    private static final long serialVersionUID = 1L;
    private String oldPath;

    public String getOldPath() {
        return oldPath;
    }

    public void setOldPath(String oldPath) {
        this.oldPath = oldPath;
    }

    private String newPath;

    public String getNewPath() {
        return newPath;
    }

    public void setNewPath(String newPath) {
        this.newPath = newPath;
    }}

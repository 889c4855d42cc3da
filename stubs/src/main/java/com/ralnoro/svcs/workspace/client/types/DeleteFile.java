// Stand-in for the workspace-server client's request to delete a file.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class DeleteFile implements Serializable {
    private static final long serialVersionUID = 1L;
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }}

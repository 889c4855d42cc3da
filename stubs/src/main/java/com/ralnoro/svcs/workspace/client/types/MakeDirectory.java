// Stand-in for the workspace-server client's request to make a directory.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class MakeDirectory implements Serializable {
    private static final long serialVersionUID = 1L;
    private String parentDirectory;

    public String getParentDirectory() {
        return parentDirectory;
    }

    public void setParentDirectory(String parentDirectory) {
        this.parentDirectory = parentDirectory;
    }

    private String directoryName;

    public String getDirectoryName() {
        return directoryName;
    }

    public void setDirectoryName(String directoryName) {
        this.directoryName = directoryName;
    }}

// Stand-in for the workspace-server client's request to list the files of a path.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class FilesInPathType implements Serializable {
    private static final long serialVersionUID = 1L;
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    private FileOutputControlType outputOptions;

    public FileOutputControlType getOutputOptions() {
        return outputOptions;
    }

    public void setOutputOptions(FileOutputControlType outputOptions) {
        this.outputOptions = outputOptions;
    }}

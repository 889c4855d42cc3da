// Stand-in for the workspace-server client's file listing.
package com.ralnoro.svcs.workspace.client.types;

import java.util.List;
import java.io.Serializable;

public class ListFilesResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private String listedPath;

    public String getListedPath() {
        return listedPath;
    }

    public void setListedPath(String listedPath) {
        this.listedPath = listedPath;
    }

    private List<SASFile> files;

    public List<SASFile> getFiles() {
        return files;
    }

    public void setFiles(List<SASFile> files) {
        this.files = files;
    }}

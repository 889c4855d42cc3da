// Stand-in for the workspace-server client's request to join a folder and a name into a path.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class FullName implements Serializable {
    private static final long serialVersionUID = 1L;
    private String parentName;

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    private String shortName;

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }}

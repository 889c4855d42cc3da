// Stand-in for the workspace-server client's request to release a fileref.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class DeassignFileref implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }}

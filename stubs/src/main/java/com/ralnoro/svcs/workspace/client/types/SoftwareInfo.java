// Stand-in for the workspace-server client's software facts of the server's host.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class SoftwareInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String OSFamily;

    public String getOSFamily() {
        return OSFamily;
    }

    public void setOSFamily(String OSFamily) {
        this.OSFamily = OSFamily;
    }}

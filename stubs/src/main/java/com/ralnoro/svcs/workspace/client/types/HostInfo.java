// Stand-in for the workspace-server client's facts about the server's host.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class HostInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private SoftwareInfo softwareInfo;

    public SoftwareInfo getSoftwareInfo() {
        return softwareInfo;
    }

    public void setSoftwareInfo(SoftwareInfo softwareInfo) {
        this.softwareInfo = softwareInfo;
    }}

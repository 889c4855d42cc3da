// Stand-in for the workspace-server client's request to assign a fileref (a name) to an external file.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class AssignFileref implements Serializable {
    private static final long serialVersionUID = 1L;
    private String accessMethodOrDevice;

    public String getAccessMethodOrDevice() {
        return accessMethodOrDevice;
    }

    public void setAccessMethodOrDevice(String accessMethodOrDevice) {
        this.accessMethodOrDevice = accessMethodOrDevice;
    }

    private String requestedName;

    public String getRequestedName() {
        return requestedName;
    }

    public void setRequestedName(String requestedName) {
        this.requestedName = requestedName;
    }

    private String externalFile;

    public String getExternalFile() {
        return externalFile;
    }

    public void setExternalFile(String externalFile) {
        this.externalFile = externalFile;
    }}

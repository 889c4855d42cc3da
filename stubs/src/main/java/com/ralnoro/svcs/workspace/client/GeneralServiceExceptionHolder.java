// Stand-in for the workspace-server client's checked exception: failure of a workspace-server call.
package com.ralnoro.svcs.workspace.client;

public class GeneralServiceExceptionHolder extends Exception {
    private static final long serialVersionUID = 1L;

    public GeneralServiceExceptionHolder(String message) {
        super(message);
    }
}

// Stand-in for the workspace-server client's checked exception: refusal of a workspace-server call's argument (for example a path that does not exist).
package com.ralnoro.svcs.workspace.client;

public class IllegalArgumentExceptionHolder extends Exception {
    private static final long serialVersionUID = 1L;

    public IllegalArgumentExceptionHolder(String message) {
        super(message);
    }
}

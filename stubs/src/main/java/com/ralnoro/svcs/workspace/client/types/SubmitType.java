// Stand-in for the workspace-server client's statements submitted to the language service.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class SubmitType implements Serializable {
    private static final long serialVersionUID = 1L;
    private String sourceLine;

    public String getSourceLine() {
        return sourceLine;
    }

    public void setSourceLine(String sourceLine) {
        this.sourceLine = sourceLine;
    }}

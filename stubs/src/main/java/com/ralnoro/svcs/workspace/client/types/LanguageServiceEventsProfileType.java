// Stand-in for the workspace-server client's choice of the language-service events a client hears.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class LanguageServiceEventsProfileType implements Serializable {
    private static final long serialVersionUID = 1L;
}

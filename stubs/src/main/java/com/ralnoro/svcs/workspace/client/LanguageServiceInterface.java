// Stand-in for the workspace-server client's language service: runs submitted statements.
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.SubmitType;

public interface LanguageServiceInterface {
    void submit(SubmitType request) throws GeneralServiceExceptionHolder;
}

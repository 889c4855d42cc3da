// Stand-in for the workspace-server client's workspace: the services of one workspace server.
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.LanguageServiceEventsProfileType;

public interface WorkspaceServiceInterface {
    FileServiceInterface getFileService() throws GeneralServiceExceptionHolder;

    UtilitiesServiceInterface getUtilitiesService() throws GeneralServiceExceptionHolder;

    LanguageServiceInterface getLanguageService(LanguageServiceEventsProfileType events) throws GeneralServiceExceptionHolder;
}

// Stand-in for the workspace-server client's workspace object: holds the file, utilities and language
// service clients of one workspace server (for example proxies loaded from the service registry).
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.LanguageServiceEventsProfileType;

public class WorkspaceService implements WorkspaceServiceInterface {
    private final FileServiceInterface fileService;
    private final UtilitiesServiceInterface utilitiesService;
    private final LanguageServiceInterface languageService;

    public WorkspaceService(FileServiceInterface fileService, UtilitiesServiceInterface utilitiesService,
            LanguageServiceInterface languageService) {
        this.fileService = fileService;
        this.utilitiesService = utilitiesService;
        this.languageService = languageService;
    }

    public FileServiceInterface getFileService() throws GeneralServiceExceptionHolder {
        if (fileService == null) {
            throw new GeneralServiceExceptionHolder("The workspace has no file service.");
        }
        return fileService;
    }

    public UtilitiesServiceInterface getUtilitiesService() throws GeneralServiceExceptionHolder {
        if (utilitiesService == null) {
            throw new GeneralServiceExceptionHolder("The workspace has no utilities service.");
        }
        return utilitiesService;
    }

    public LanguageServiceInterface getLanguageService(LanguageServiceEventsProfileType events) throws GeneralServiceExceptionHolder {
        if (languageService == null) {
            throw new GeneralServiceExceptionHolder("The workspace has no language service.");
        }
        return languageService;
    }
}

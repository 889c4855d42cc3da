package com.ralnoro.swing.models.remotefileselector2.svcs.workspaceservice;

import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.types.TypeCategoriesType;

/**
 * A listed workspace file whose full location is asked of the file service only when it is first read
 * (the listing gives the folder it was listed in).
 */
public class WorkspaceServiceFileMetadataNonRemotable extends WorkspaceServiceFileMetadata {
    private static final long serialVersionUID = 1L;
    private final transient FileServiceInterface fileService;
    private final String listedPath;

    public WorkspaceServiceFileMetadataNonRemotable(FileServiceInterface fileService, String name, String extension,
            TypeCategoriesType category, String listedPath, int size, long modtime, String engine) {
        super(name, extension, category, null, size, modtime, engine);
        this.fileService = fileService;
        this.listedPath = listedPath;
    }

    @Override
    public String getLocation() {
        if (super.getLocation() == null) {
            setLocation(WorkspaceServiceFileAdapterSupport.combinePathAndFileName(fileService, listedPath, getName()));
        }
        return super.getLocation();
    }
}

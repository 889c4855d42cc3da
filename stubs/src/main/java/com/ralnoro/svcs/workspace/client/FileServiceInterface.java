// Stand-in for the workspace-server client's file service: lists, names, makes, renames and deletes files.
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.AssignFileref;
import com.ralnoro.svcs.workspace.client.types.DeassignFileref;
import com.ralnoro.svcs.workspace.client.types.DeleteFile;
import com.ralnoro.svcs.workspace.client.types.FileOutputControlType;
import com.ralnoro.svcs.workspace.client.types.FilesInPathType;
import com.ralnoro.svcs.workspace.client.types.FullName;
import com.ralnoro.svcs.workspace.client.types.FullNameResponse;
import com.ralnoro.svcs.workspace.client.types.ListFilesResponse;
import com.ralnoro.svcs.workspace.client.types.MakeDirectory;
import com.ralnoro.svcs.workspace.client.types.MakeDirectoryResponse;
import com.ralnoro.svcs.workspace.client.types.RenameFile;
import com.ralnoro.svcs.workspace.client.types.SplitName;
import com.ralnoro.svcs.workspace.client.types.SplitNameResponse;

public interface FileServiceInterface {
    FullNameResponse fullName(FullName request) throws GeneralServiceExceptionHolder;

    SplitNameResponse splitName(SplitName request) throws GeneralServiceExceptionHolder;

    ListFilesResponse listFilesInPath(FilesInPathType request) throws GeneralServiceExceptionHolder, IllegalArgumentExceptionHolder;

    ListFilesResponse listFilesInRoot(FileOutputControlType output) throws GeneralServiceExceptionHolder, IllegalArgumentExceptionHolder;

    ListFilesResponse listFilesInUserRoot(FileOutputControlType output) throws GeneralServiceExceptionHolder, IllegalArgumentExceptionHolder;

    FilerefServiceInterface assignFileref(AssignFileref request) throws GeneralServiceExceptionHolder;

    void deassignFileref(DeassignFileref request) throws GeneralServiceExceptionHolder;

    MakeDirectoryResponse makeDirectory(MakeDirectory request) throws GeneralServiceExceptionHolder;

    void renameFile(RenameFile request) throws GeneralServiceExceptionHolder;

    void deleteFile(DeleteFile request) throws GeneralServiceExceptionHolder;
}

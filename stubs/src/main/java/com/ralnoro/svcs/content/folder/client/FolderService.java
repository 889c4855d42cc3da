// Stand-in for the content-services folder client: finds, creates, renames and deletes folders.
package com.ralnoro.svcs.content.folder.client;

import com.ralnoro.svcs.common.client.ObjectIdentity;
import com.ralnoro.svcs.content.framework.client.UserFolderType;

public interface FolderService {
    Folder getFolderById(ObjectIdentity identity);

    Folder getFolderByPath(String path, Long objectType);

    Folder createFolder(Folder parent, String name, String description);

    boolean canRenameFolder(Folder folder);

    Folder renameFolder(Folder folder, String newName);

    boolean canDeleteFolder(Folder folder);

    void deleteFolder(Folder folder);

    Folder getUserFolder(UserFolderType type, boolean create);

    boolean childExists(Folder folder, String name, Long objectType);
}

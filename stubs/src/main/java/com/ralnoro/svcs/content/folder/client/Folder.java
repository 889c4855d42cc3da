// Stand-in for the content-services client's folder object.
package com.ralnoro.svcs.content.folder.client;

import com.ralnoro.svcs.content.framework.client.ContentComponent;
import java.util.Date;

public class Folder extends ContentComponent {
    private static final long serialVersionUID = 1L;

    public Folder(String id, String name, String objectTypeName, long objectType, String path, String createdBy,
            String description, Date creationDate, Date modifiedDate) {
        super(id, name, objectTypeName, objectType, path, createdBy, description, creationDate, modifiedDate);
    }
}

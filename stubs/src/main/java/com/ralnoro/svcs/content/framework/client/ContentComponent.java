// Stand-in for the content-services client's content object (a repository item: folder, report, ...).
package com.ralnoro.svcs.content.framework.client;

import java.io.Serializable;
import java.util.Date;

public class ContentComponent implements ContentNode, Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String objectTypeName;
    private long objectType;
    private String path;
    private String createdBy;
    private String description;
    private Date creationDate;
    private Date modifiedDate;

    public ContentComponent(String id, String name, String objectTypeName, long objectType, String path,
            String createdBy, String description, Date creationDate, Date modifiedDate) {
        this.id = id;
        this.name = name;
        this.objectTypeName = objectTypeName;
        this.objectType = objectType;
        this.path = path;
        this.createdBy = createdBy;
        this.description = description;
        this.creationDate = creationDate;
        this.modifiedDate = modifiedDate;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getObjectTypeName() { return objectTypeName; }
    public long getObjectType() { return objectType; }
    public String getPath() { return path; }
    public String getCreatedBy() { return createdBy; }
    public String getDescription() { return description; }
    public Date getCreationDate() { return creationDate; }
    public Date getModifiedDate() { return modifiedDate; }
}

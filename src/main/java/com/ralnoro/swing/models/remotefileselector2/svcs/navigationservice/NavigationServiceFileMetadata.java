package com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice;

import com.ralnoro.svcs.content.framework.client.ContentNode;
import com.ralnoro.svcs.content.navigation.client.NavigationNode;
import com.ralnoro.swing.visuals.remotefileselector2.MetadataColumnsInterface;

import java.io.Serializable;
import java.util.Date;

/**
 * A data bean to provide information about the characteristics of a remote file. Documented through an interface called
 * Remote File System Metadata Interface. Extracted from a NavigationNode object.
 * 
 */
public class NavigationServiceFileMetadata  implements Serializable, NavigationServiceFileMetadataInterface, 
    MetadataColumnsInterface, NavigationNodeObjectInterface {

    /** The current serial version UID. */
    private static final long serialVersionUID = 1L;

    /** The NavigationNode from which this metadata is derived. */
    private NavigationNode nodeObject;

    /** The name of the data item. */
    private String dataItemName;

    /** The path to the data item. */
    private String dataItemPath;

    /** The type of data item. */
    private String dataItemType;

    /**
     * Constructor.
     * @param node the NavigationNode data to be used as the filesystem data
     */
    public NavigationServiceFileMetadata(NavigationNode node) {
        // Name, path and type are copied once here, while the dates, author, description and ID
        // are read from the node on each call. The node and its content object must not be null.
        nodeObject = node;
        dataItemName = nodeObject.getContentObject().getName();
        // getLocation prefers the real path from NavigationServiceFileModelUtils, so this stored
        // path is returned only when there is no node.
        dataItemPath = nodeObject.getNavigationPath();
        dataItemType = nodeObject.getContentObject().getObjectTypeName();
    }

    /**
     * Builds a metadata object based on the provided node; only its path is kept. 
     * @param node A content node
     */
    public NavigationServiceFileMetadata(ContentNode node) {
        // No node is kept. Name and type stay null, the dates and ID return null, and author and
        // description return empty strings.
        dataItemPath =  node.getPath();
    }

    
    /**
     * No node or type is kept, so getType and the date getters return null.
     */
    public NavigationServiceFileMetadata(String name, String path) {
        dataItemPath = path;
        dataItemName = name;
    }

    public NavigationServiceFileMetadata(String name, String type, String path) {
        dataItemPath = path;
        dataItemType = type;
        dataItemName = name;
    }

    /**
     * Obtains the name of the remote file system object.
     * @return The name of the remote file system file
     */
    public String getName() {
        return this.dataItemName;
    }

    /**
     * Assigns to this object a name to identify the file system object. 
     * @param name A String describing the name of the remote file which may or may not be the the same name as the file
     *            system object itself
     */
    public void setName(String name) {
        this.dataItemName = name;
    }

    /**
     * Indicates whether the item is a folder or is a file. 
     * @return true if the remote file system object represents a folder, else the value is false
     */
    public boolean isFolder() {
        // Only the node is checked; instances built from strings or a ContentNode pass null here.
        if ( NavigationServiceFileModelUtils.isFolder(nodeObject)) {
            return true;
        }
        return false;
    }

    /**
     * Obtains the fully qualified pathname of the remote file.
     * @return the path to the remote file data item
     */
    public String getLocation() {
        if (nodeObject != null) {
            return NavigationServiceFileModelUtils.getRealPath(nodeObject);
        }
        return dataItemPath;
    }

    /**
     * Obtains the date that the file was last modified. If the actual date is indeterminate, this method will return
     * null.
     * @return The date of the last modification to the remote file, null if the date is unknown
     */
    public Date getModifiedDate() {
        if (nodeObject != null) {
            return nodeObject.getContentObject().getModifiedDate();
        }
        return null;
    }

    /**
     * Obtains the Date that the file was created. If the actual date is indeterminate, this method will return null.
     * @return The date of the creation of the remote file, null if the date is unknown
     */
    public Date getCreatedDate() {
        if (nodeObject != null) {
            return nodeObject.getContentObject().getCreationDate();
        }
        return null;
    }

    /**
     * Obtains the author of this file. If there is no navigation node, this method will return an empty string.
     * @return The creator of the remote file, or an empty string if unknown
     */
    public String getAuthor() {
        if (nodeObject != null) {
            return nodeObject.getContentObject().getCreatedBy();
        }
        return "";
    }

    /**
     * Obtains the description of this file. If there is no navigation node, this method will return an empty
     * string.
     * @return The description of the remote file, or an empty string if unknown
     */
    public String getDescription() {
        if (nodeObject != null) {
            return nodeObject.getContentObject().getDescription();
        }
        return "";
    }

    /**
     * Obtains the type of this file. If the type is unknown, this method will return null.
     * 
     * @return The remote file type name, or null
     */
    public String getType() {
        // This is always the value captured at construction, even when a node is present.
        return this.dataItemType;
    }


    /**
     * Obtains the remote file system objects ID property, if any.
     * @return String the ID of this object
     */
    public String getId() {
        if (nodeObject != null) {
            return nodeObject.getContentObject().getId();
        }
        return null;
    }

    /**
     * Obtains a String representation of this metadata object, made of the name, type and location separated by
     * " : ".
     * @return The String representing the metadata contents
     */
    public String toString() {
        // Null parts print as "null". For example, a name "sales", no type and the path "/a/sales"
        // give "sales : null : /a/sales".
        StringBuffer sb = new StringBuffer();
        sb.append(getName());
        sb.append(" : ");
        sb.append(getType());
        sb.append(" : ");
        sb.append(getLocation());
        return sb.toString();
    }

    /**
     * Get the NavigationNode object.
     * @return The NavigationNode
     * @see com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.NavigationNodeObjectInterface#getNodeObject()
     */
    public NavigationNode getNodeObject() {
        return nodeObject;
    }
}

package com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice;

import com.ralnoro.svcs.common.client.ObjectIdentityUtils;
import com.ralnoro.svcs.content.folder.client.Folder;
import com.ralnoro.svcs.content.folder.client.FolderService;
import com.ralnoro.svcs.content.framework.client.ContentComponent;
import com.ralnoro.svcs.content.framework.client.ContentNode;
import com.ralnoro.svcs.content.navigation.client.ContainerNode;
import com.ralnoro.svcs.content.navigation.client.NavigationNode;
import com.ralnoro.svcs.content.navigation.client.NavigationService;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Some utilities for NavigationServiceNode objects. Perhaps some of these should be added to the
 * object itself.
 * 
 */
public class NavigationServiceFileModelUtils {

    /**
     * Looks up the node at a path for the given object type.
     * 
     * @param navigationService
     * @param nodePath
     * @param objectType
     * @return the node, or null if none was found
     */
    public static NavigationNode getNodeUsingType(final NavigationService navigationService, final String nodePath,
            final Long objectType) {
        NavigationNode node = null;
        node = navigationService.getObjectByPath(nodePath, objectType);
        return node;
    }

    /**
     * Looks up the node at a path for the object type named by typeName.
     * 
     * @param navigationService
     * @param nodePath
     * @param typeName
     * @return the node, or null if none was found
     */
    public static NavigationNode getNodeUsingTypeName(final NavigationService navigationService, final String nodePath,
            final String typeName) {
        // getFileType gives -1 for any name other than "Folder" (compared ignoring case), and for
        // null, so the lookup then runs with type -1.
        Long fileType = getFileType(typeName);
        return getNodeUsingType(navigationService, nodePath, fileType);

    }

    /**
     * Gets the folder at a particular location
     * 
     * @param navigationService
     * @param folderService
     * @param location
     * @return the folder, or null if none was found
     */
    public static Folder getFolder(final NavigationService navigationService, final FolderService folderService,
            final String location) {

        Folder folder = null;

        // Only type 28, the id getFileType gives for "Folder", is tried here; the other overload
        // tries every visible folder type.
        NavigationNode folderNode = navigationService.getObjectByPath(location, 28L);
        if (folderNode != null) {
            // The folder is fetched by the identity of the node's content object, not by path, so
            // the path is resolved only once.
            folder = folderService.getFolderById(ObjectIdentityUtils.createObjectIdentity(folderNode
                    .getContentObject()));
        }

        return folder;
    }

    /**
     * Gets the folder at a location by trying each of the visible folder types in turn.
     * 
     * @param navigationServiceFileModel
     * @param location
     * @return the folder, or null if none was found
     */
    public static Folder getFolder(final NavigationServiceFileModel navigationServiceFileModel, final String location) {
        Folder folder = null;

        // A null model gives a null folder service, so the method returns null without calling any
        // service.
        FolderService fs = navigationServiceFileModel != null ? navigationServiceFileModel.getFolderService() : null;

        if (fs != null && (navigationServiceFileModel != null)
                && (navigationServiceFileModel.getNavigationService() != null)) {
            getFolderNodeFromVisibleFolderTypes(navigationServiceFileModel.getNavigationService(), location);
            List<Long> folderTypes = getVisibleFolderTypes();
            int numOfFolderTypes = folderTypes.size();
            boolean folderNotFound = true;
            int typesChecked = 0;
            // The first type that yields a folder wins, so the order from getVisibleFolderTypes
            // decides the result when several types match the same path.
            while (folderNotFound && typesChecked < numOfFolderTypes) {
                Long testType = folderTypes.get(typesChecked);
                // type 85 is not looked up by path
                if (testType.longValue() != 85L) {
                    // When testType is 85, folder keeps its previous value, which is null because
                    // the loop only continues while nothing has been found.
                    folder = fs.getFolderByPath(location, testType);
                }
                if (folder != null) {
                    folderNotFound = false;
                }
                typesChecked++;
            }
        }
        return folder;
    }

    /**
     * Finds the container node at a path by trying each of the visible folder types in turn.
     * 
     * @param navigationService
     * @param folderPath
     * @return the first node found, or null
     */
    public static ContainerNode getFolderNodeFromVisibleFolderTypes(final NavigationService navigationService,
            final String folderPath) {

        ContainerNode folderNode = null;

        List<Long> folderTypes = getVisibleFolderTypes();
        int numOfFolderTypes = folderTypes.size();
        boolean folderNotFound = true;
        int nodesSearched = 0;

        // The first type whose lookup returns a node wins; order comes from getVisibleFolderTypes,
        // with 85 tried last.
        while (folderNotFound && nodesSearched < numOfFolderTypes) {
            Long testType = folderTypes.get(nodesSearched);
            // The cast throws ClassCastException if the service returns a NavigationNode that is
            // not a ContainerNode.
            ContainerNode testNode = (ContainerNode) navigationService.getObjectByPath(folderPath, testType);
            if (testNode != null) {
                folderNotFound = false;
                folderNode = testNode;
            }
            nodesSearched++;
        }

        return folderNode;
    }

    /**
     * @return the folder types that are searched, in search order
     */
    public static List<Long> getVisibleFolderTypes() {
        // A new list is built on each call, so a caller may change it without affecting other
        // callers. The order of the adds is the search order.
        List<Long> visibleFolderTypes = new ArrayList<Long>(5);

        visibleFolderTypes.add(Long.valueOf(28L));
        visibleFolderTypes.add(Long.valueOf(29L));
        visibleFolderTypes.add(Long.valueOf(75L));
        visibleFolderTypes.add(Long.valueOf(105L));
        visibleFolderTypes.add(Long.valueOf(85L));

        return visibleFolderTypes;
    }

    /**
     * Process the resource type string and return the corresponding type id.
     * 
     * @param typeName
     *            Server resource type
     * @return Id of server resource type
     */
    public static Long getFileType(final String typeName) {
        // -1 is the fallback for any unrecognised name, including null.
        Long serverType = -1L;

        if ("Folder".equalsIgnoreCase(typeName)) {
            serverType = 28L;
        }

        return serverType;
    }

    /**
     * @param objectType
     * @return true if the object type is one of the folder types
     */
    public static boolean isFolderType(final Long objectType) {
        // objectType must not be null, since longValue() is called on it. This set of ten ids
        // includes all five visible folder types plus 30, 76, 77, 78 and 79.
        if ((28L != objectType.longValue())
                && (75L != objectType.longValue())
                && (30L != objectType.longValue())
                && (76L != objectType.longValue())
                && (78L != objectType.longValue())
                && (29L != objectType.longValue())
                && (85L != objectType.longValue())
                && (79L != objectType.longValue())
                && (77L != objectType.longValue())
                && (105L != objectType.longValue())) {
            return false;
        }
        return true;
    }

    /**
     * @param nodeObject
     * @return true if the node is a container whose content object has a folder type
     */
    public static boolean isFolder(final NavigationNode nodeObject) {
        boolean isFolder = false;
        if (nodeObject instanceof ContainerNode) {
            ContentComponent contentObject = nodeObject.getContentObject();
            if (contentObject != null) {
                // The primitive is boxed when passed to isFolderType, so the null check there is
                // never reached from this path.
                long objType = contentObject.getObjectType();
                if (isFolderType(objType)) {
                    isFolder = true;
                }
            }
        }
        return isFolder;
    }

    /**
     * The path of ContentNode objects return their folder path. NavigationNode sometimes report their navigation path.
     * What we want is the true path...the location on the server.
     * 
     * @param nodeObject
     * @return the path, or null if nodeObject is null
     */
    public static String getRealPath(final NavigationNode nodeObject) {
        if (nodeObject == null) {
            return null;
        } else if ((Object) nodeObject.getContentObject() instanceof ContentNode) {
            return ((ContentNode) (Object) nodeObject.getContentObject()).getPath();
        } else {
            return nodeObject.getNavigationPath();
        }
    }

    /**
     * 
     * @param node
     * @return the navigation node behind the metadata, or null
     */
    public static NavigationNode getNavigationNodeObject(final RemoteFileMetadataInterface node) {
        if (node instanceof NavigationNodeObjectInterface) {
            return ((NavigationNodeObjectInterface) node).getNodeObject();
        } else {
            return null;
        }
    }

    /**
     * Joins the parent location and the file name with the path delimiter, which is left out when the parent is the
     * delimiter itself.
     * 
     * @param fileName
     * @param parentLocation
     * @param pathDelimiter
     * @return the combined location
     */
    public static String buildFileLocation(final String fileName, final String parentLocation,
            final String pathDelimiter) {
        // parentLocation must not be null. Example with delimiter "/": parent "/" and file "a.sas"
        // give "/a.sas", and parent "/data" gives "/data/a.sas". A parent of "/data/" gives
        // "/data//a.sas", because only an exact match with the delimiter skips it.
        StringBuffer entryFileLocationBuffer = new StringBuffer(parentLocation);
        if (!parentLocation.equals(pathDelimiter)) {
            entryFileLocationBuffer.append(pathDelimiter);
        }
        entryFileLocationBuffer.append(fileName);
        return entryFileLocationBuffer.toString();
    }

}

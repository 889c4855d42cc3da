// Stand-in for the content-services server: one folder tree kept in memory, seeded from a data file, that
// answers the navigation, folder, authorization, object-type and object-type display calls.
package com.ralnoro.svcs.content.server;

import com.ralnoro.services.util.Names;
import com.ralnoro.svcs.common.client.ObjectIdentity;
import com.ralnoro.svcs.content.authorization.client.AuthorizationService;
import com.ralnoro.svcs.content.authorization.client.EffectivePermissions;
import com.ralnoro.svcs.content.folder.client.Folder;
import com.ralnoro.svcs.content.folder.client.FolderService;
import com.ralnoro.svcs.content.framework.client.ContentComponent;
import com.ralnoro.svcs.content.framework.client.ObjectExistsException;
import com.ralnoro.svcs.content.framework.client.ObjectNotFoundException;
import com.ralnoro.svcs.content.framework.client.UserFolderType;
import com.ralnoro.svcs.content.framework.client.ValidationException;
import com.ralnoro.svcs.content.navigation.client.ContainerNode;
import com.ralnoro.svcs.content.navigation.client.NavigationNode;
import com.ralnoro.svcs.content.navigation.client.NavigationService;
import com.ralnoro.svcs.content.objecttype.client.ObjectType;
import com.ralnoro.svcs.content.objecttype.client.ObjectTypeService;
import com.ralnoro.svcs.content.objecttype.client.ObjectTypeUIDescriptor;
import com.ralnoro.svcs.content.objecttype.client.ObjectTypeUIService;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import javax.imageio.ImageIO;

public class ContentRepository implements NavigationService, FolderService, AuthorizationService, ObjectTypeService,
        ObjectTypeUIService {
    /** Setting naming a seed file to use instead of the one shipped beside this class. */
    public static final String DATA_FILE_SETTING = "ralnoro.content.repository";
    private static final long ANY_TYPE = -1L;

    private static class Type {
        long id;
        String name;
        boolean folder;
        Properties localizedNames = new Properties();
    }

    private static class Item {
        String id;
        String name;
        Type type;
        Item parent;
        List<Item> children = new ArrayList<Item>();
        String createdBy;
        String description;
        Date created;
        Date modified;
        String permissions;
    }

    private final Map<String, Type> typesByName = new LinkedHashMap<String, Type>();
    private final Map<String, Item> itemsById = new HashMap<String, Item>();
    private Item root;
    private String user;
    private int nextId = 1;

    /** Loads the seed file named by the setting, else the one shipped beside this class. */
    public ContentRepository() throws IOException {
        String file = System.getProperty(DATA_FILE_SETTING);
        try (Reader in = file != null ? new FileReader(file, StandardCharsets.UTF_8) : new InputStreamReader(
                ContentRepository.class.getResourceAsStream("content-repository.txt"), StandardCharsets.UTF_8)) {
            load(in);
        }
    }

    public ContentRepository(Reader seed) throws IOException {
        load(seed);
    }

    private void load(Reader seed) throws IOException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        BufferedReader reader = new BufferedReader(seed);
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.trim().length() == 0 || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            if ("user".equals(f[0])) {
                user = f[1];
            } else if ("type".equals(f[0])) {
                Type type = new Type();
                type.id = Long.parseLong(f[1]);
                type.name = f[2];
                type.folder = "folder".equals(f[3]);
                for (String pair : f[4].split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        type.localizedNames.setProperty(pair.substring(0, eq), pair.substring(eq + 1));
                    }
                }
                typesByName.put(type.name, type);
            } else if ("item".equals(f[0])) {
                Item item = new Item();
                item.type = typesByName.get(f[2]);
                if (item.type == null) {
                    throw new IOException("Unknown type in seed line: " + line);
                }
                item.createdBy = f[3];
                try {
                    item.created = dateFormat.parse(f[4]);
                } catch (ParseException e) {
                    throw new IOException("Bad date in seed line: " + line);
                }
                item.modified = item.created;
                item.permissions = f[5];
                item.description = f[6];
                if ("/".equals(f[1])) {
                    item.name = "/";
                    root = item;
                } else {
                    int slash = f[1].lastIndexOf('/');
                    item.parent = find(slash == 0 ? "/" : f[1].substring(0, slash));
                    if (item.parent == null) {
                        throw new IOException("No parent folder for seed line: " + line);
                    }
                    item.name = f[1].substring(slash + 1);
                    item.parent.children.add(item);
                }
                item.id = "C" + (nextId++);
                itemsById.put(item.id, item);
            }
        }
    }

    private Item find(String path) {
        if (path == null || root == null) {
            return null;
        }
        Item item = root;
        for (String name : path.split("/")) {
            if (name.length() == 0) {
                continue;
            }
            Item next = null;
            for (Item child : item.children) {
                if (child.name.equals(name)) {
                    next = child;
                }
            }
            if (next == null) {
                return null;
            }
            item = next;
        }
        return item;
    }

    private Item byId(String id) {
        Item item = itemsById.get(id);
        if (item == null) {
            throw new ObjectNotFoundException("No object has the id " + id + ".");
        }
        return item;
    }

    private static String pathOf(Item item) {
        if (item.parent == null) {
            return "/";
        }
        String parentPath = pathOf(item.parent);
        return ("/".equals(parentPath) ? "" : parentPath) + "/" + item.name;
    }

    private static boolean typeMatches(Item item, Long type) {
        return type == null || type.longValue() == ANY_TYPE || item.type.id == type.longValue();
    }

    private static ContentComponent component(Item item) {
        String path = pathOf(item);
        if (item.type.folder) {
            return new Folder(item.id, item.name, item.type.name, item.type.id, path, item.createdBy,
                    item.description, item.created, item.modified);
        }
        return new ContentComponent(item.id, item.name, item.type.name, item.type.id, path, item.createdBy,
                item.description, item.created, item.modified);
    }

    private static NavigationNode node(Item item) {
        if (item.type.folder) {
            return new ContainerNode(component(item), pathOf(item));
        }
        return new NavigationNode(component(item), pathOf(item));
    }

    private static void validate(String name) {
        try {
            Names.validateOMRObjectName(name, true);
        } catch (IllegalArgumentException e) {
            throw new ValidationException(e.getMessage());
        }
    }

    private static Item child(Item folder, String name) {
        for (Item child : folder.children) {
            if (child.name.equalsIgnoreCase(name)) {
                return child;
            }
        }
        return null;
    }

    // Navigation service

    public synchronized NavigationNode getObjectByPath(String path, Long objectType) {
        Item item = find(path);
        return item != null && typeMatches(item, objectType) ? node(item) : null;
    }

    public synchronized List<NavigationNode> getChildren(ContainerNode container) {
        Item folder = byId(container.getContentObject().getId());
        List<NavigationNode> children = new ArrayList<NavigationNode>();
        for (Item child : folder.children) {
            children.add(node(child));
        }
        return children;
    }

    public synchronized NavigationNode getObjectById(ObjectIdentity identity) {
        return node(byId(identity.getId()));
    }

    // Folder service

    public synchronized Folder getFolderById(ObjectIdentity identity) {
        Item item = byId(identity.getId());
        return item.type.folder ? (Folder) component(item) : null;
    }

    public synchronized Folder getFolderByPath(String path, Long objectType) {
        Item item = find(path);
        return item != null && item.type.folder && typeMatches(item, objectType) ? (Folder) component(item) : null;
    }

    public synchronized Folder createFolder(Folder parent, String name, String description) {
        Item parentItem = byId(parent.getId());
        validate(name);
        if (parentItem.permissions.indexOf('a') < 0) {
            throw new ValidationException("Folders may not be added to " + pathOf(parentItem) + ".");
        }
        if (child(parentItem, name) != null) {
            throw new ObjectExistsException(pathOf(parentItem) + " already holds an object named " + name + ".");
        }
        Item item = new Item();
        item.id = "C" + (nextId++);
        item.name = name;
        item.type = typesByName.get("Folder");
        item.parent = parentItem;
        item.createdBy = user;
        item.description = description;
        item.created = new Date();
        item.modified = item.created;
        item.permissions = "wda";
        parentItem.children.add(item);
        itemsById.put(item.id, item);
        return (Folder) component(item);
    }

    public synchronized boolean canRenameFolder(Folder folder) {
        Item item = byId(folder.getId());
        return item.type.folder && item.parent != null && item.permissions.indexOf('w') >= 0;
    }

    public synchronized Folder renameFolder(Folder folder, String newName) {
        Item item = byId(folder.getId());
        validate(newName);
        if (!canRenameFolder(folder)) {
            throw new ValidationException(pathOf(item) + " may not be renamed.");
        }
        Item other = child(item.parent, newName);
        if (other != null && other != item) {
            throw new ObjectExistsException(pathOf(item.parent) + " already holds an object named " + newName + ".");
        }
        item.name = newName;
        item.modified = new Date();
        return (Folder) component(item);
    }

    public synchronized boolean canDeleteFolder(Folder folder) {
        Item item = byId(folder.getId());
        return item.type.folder && item.parent != null && item.children.isEmpty() && item.permissions.indexOf('d') >= 0;
    }

    public synchronized void deleteFolder(Folder folder) {
        Item item = byId(folder.getId());
        if (!canDeleteFolder(folder)) {
            throw new ValidationException(pathOf(item) + " may not be deleted.");
        }
        item.parent.children.remove(item);
        itemsById.remove(item.id);
    }

    public synchronized Folder getUserFolder(UserFolderType type, boolean create) {
        Item home = find("/Users/" + user);
        Item myFolder = home != null ? child(home, "My Folder") : null;
        if (myFolder == null && create && home != null) {
            return createFolder((Folder) component(home), "My Folder", "");
        }
        return myFolder != null ? (Folder) component(myFolder) : null;
    }

    public synchronized boolean childExists(Folder folder, String name, Long objectType) {
        Item item = child(byId(folder.getId()), name);
        return item != null && typeMatches(item, objectType);
    }

    // Authorization service

    public synchronized EffectivePermissions getEffectivePermissions(ObjectIdentity identity) {
        String permissions = byId(identity.getId()).permissions;
        return new EffectivePermissions(permissions.indexOf('w') >= 0, permissions.indexOf('d') >= 0,
                permissions.indexOf('a') >= 0);
    }

    // Object-type services

    public synchronized ObjectType getTypeByName(String name) {
        Type type = typesByName.get(name);
        return type != null ? new ObjectType(Long.valueOf(type.id), type.name) : null;
    }

    public synchronized ObjectTypeUIDescriptor getObjectTypeDescriptorByName(String name) {
        Type type = typesByName.get(name);
        if (type == null) {
            return null;
        }
        // The icon is a blank 16x16 placeholder image.
        ByteArrayOutputStream icon = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png", icon);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new ObjectTypeUIDescriptor((Properties) type.localizedNames.clone(), icon.toByteArray());
    }
}

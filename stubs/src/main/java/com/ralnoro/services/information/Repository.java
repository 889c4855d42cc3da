// Stand-in for an information-service repository: a tree of folders and items (name, type, author,
// dates, keywords, description) filled by InformationService from its data file. Paths inside the
// repository are "rootTree/folder/.../name"; path URLs are "SBIP://repository/path(type)".
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.browse.BrowseMetadata;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Repository implements RepositoryInterface
{
  private final String name;
  private final UserContextInterface user;
  private final Map byPath = new HashMap();
  private final Map byKey = new HashMap();
  private final List roots = new ArrayList();

  public Repository(String name, UserContextInterface user)
  {
    this.name = name;
    this.user = user;
  }

  /** Adds (or completes) the entry at path; missing parent folders are made on the way. */
  public void add(String path, String type, String author, long created, long modified, List keywords, String description)
  {
    String[] types = type.split("/");
    Node node = node(path, types[0].equals("Folder"));
    node.smartType = types[0];
    node.nativeType = types.length > 1 ? types[1] : node.folder ? "Tree" : types[0];
    node.author = author;
    node.created = created;
    node.modified = modified;
    node.keywords = keywords;
    node.description = description;
  }

  private Node node(String path, boolean folder)
  {
    Node node = (Node) byPath.get(path);
    if (node == null)
    {
      int slash = path.lastIndexOf('/');
      List siblings = slash < 0 ? roots : node(path.substring(0, slash), true).children;
      node = folder ? new FolderNode() : new Node();
      node.path = path;
      node.name = path.substring(slash + 1);
      node.key = name + "." + (byKey.size() + 1);
      node.folder = folder;
      siblings.add(node);
      byPath.put(path, node);
      byKey.put(node.key, node);
    }
    return node;
  }

  public MetadataInterface getObjectByKey(String key)
  {
    return (MetadataInterface) byKey.get(key);
  }

  public UserContextInterface getUserContext()
  {
    return user;
  }

  public String getISName()
  {
    return name;
  }

  public Object getObjectByPath(PathUrl url)
  {
    if (!name.equals(url.getRepository()) || url.getRootTree() == null)
      return null;
    String path = url.getRootTree() + (url.getPath() == null ? "" : "/" + url.getPath()) + (url.getName() == null ? "" : "/" + url.getName());
    return byPath.get(path);
  }

  public List getRootFolders()
  {
    return new ArrayList(roots);
  }

  public List browseFolder(String folderKey, FilterInterface filter) throws ServiceException
  {
    List found = new ArrayList();
    collect(folder(folderKey), filter, false, found);
    return found;
  }

  public List browseFolderRecursive(String folderKey, FilterInterface filter) throws ServiceException
  {
    List found = new ArrayList();
    collect(folder(folderKey), filter, true, found);
    return found;
  }

  public BrowseMetadataInterface browseFetch(String key, FilterInterface filter) throws ServiceException
  {
    Node node = (Node) byKey.get(key);
    if (node == null)
      throw new ServiceException("no object with key " + key);
    return node.browse(filter == null ? null : filter.getOMRTemplate());
  }

  private Node folder(String key) throws ServiceException
  {
    Node node = (Node) byKey.get(key);
    if (node == null || !node.folder)
      throw new ServiceException("no folder with key " + key);
    return node;
  }

  private void collect(Node folder, FilterInterface filter, boolean recursive, List found)
  {
    for (Iterator it = folder.children.iterator(); it.hasNext();)
    {
      Node child = (Node) it.next();
      BrowseMetadataInterface item = child.browse(filter == null ? null : filter.getOMRTemplate());
      if (filter == null || filter.accepts(item))
        found.add(item);
      if (recursive && child.folder)
        collect(child, filter, true, found);
    }
  }

  private class Node implements MetadataInterface
  {
    String name, path, key, smartType = "Folder", nativeType = "Tree", author, description;
    boolean folder;
    long created, modified;
    List keywords = Collections.EMPTY_LIST;
    final List children = new ArrayList();

    public String getName() { return name; }

    public String getEntityKey() { return key; }

    public PathUrl getPathUrl()
    {
      String type = smartType.equals("Metadata") ? nativeType : smartType;
      return new PathUrl("SBIP://" + Repository.this.name + "/" + path + "(" + type + ")");
    }

    BrowseMetadataInterface browse(String template)
    {
      BrowseMetadata item = new BrowseMetadata(this, smartType, nativeType, folder, created, modified, keywords, description);
      item.put("Name", name);
      item.put("Description", description);
      item.put("Author", author);
      item.put("TransformRole", smartType);
      if (template != null && template.contains("<ResponsibleParties/>") && author != null)
      {
        BrowseMetadata party = new BrowseMetadata("Owner");
        party.put("Role", "Owner");
        party.put("Persons", Arrays.asList(new BrowseMetadata[] {new BrowseMetadata(author)}));
        item.put("ResponsibleParties", Arrays.asList(new BrowseMetadata[] {party}));
      }
      if (template != null && template.contains("<Timestamps/>"))
        item.put("Timestamps", Arrays.asList(new BrowseMetadata[] {timestamp("Modified Date", modified), timestamp("Created Date", created)}));
      return item;
    }

    private BrowseMetadata timestamp(String kind, long time)
    {
      BrowseMetadata stamp = new BrowseMetadata(kind);
      stamp.put("DateandTime", String.valueOf(time));
      return stamp;
    }
  }

  private class FolderNode extends Node implements FolderInterface
  {
  }
}

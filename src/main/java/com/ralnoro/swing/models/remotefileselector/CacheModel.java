package com.ralnoro.swing.models.remotefileselector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree of the listings read so far: the root, the server node (the service's top-level name), one
 * node per element of a path, and under a listed path a node per entry (RemoteFileMetadataInterface).
 * An entry node takes children once its own path is listed.
 */
public class CacheModel extends DefaultTreeModel {
  private RemoteFileServerModel model;
  private boolean showDirectoriesOnly;
  private DefaultMutableTreeNode currentNode;

  public CacheModel(DefaultMutableTreeNode root, boolean asksAllowsChildren, RemoteFileServerModel model, boolean showDirectoriesOnly) {
    super(root, asksAllowsChildren);
    this.model = model;
    this.showDirectoriesOnly = showDirectoriesOnly;
  }

  /**
   * Drops the cache and starts again from the server node down to path.
   */
  public void initialize(String path) {
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
    root.removeAllChildren();
    root.add(new DefaultMutableTreeNode(model.getServerName()));
    currentNode = findNode(path);
    nodeStructureChanged(root);
  }

  /**
   * Caches the entries listed for path, replacing what was cached for it.
   */
  public void addToCacheModel(List entries, String path) {
    currentNode = findNode(path);
    currentNode.removeAllChildren();
    currentNode.setAllowsChildren(true);
    if (entries != null) {
      for (Iterator it = entries.iterator(); it.hasNext();) {
        RemoteFileMetadataInterface entry = (RemoteFileMetadataInterface) it.next();
        if (!showDirectoriesOnly || entry.isDrillable())
          currentNode.add(new DefaultMutableTreeNode(entry, false));
      }
    }
    nodeStructureChanged(currentNode);
  }

  /**
   * The entries cached for path; an empty list when it wasn't listed.
   */
  public List readFromCacheModel(String path) {
    currentNode = findNode(path);
    List entries = new ArrayList();
    for (int i = 0; i < currentNode.getChildCount(); i++) {
      Object entry = ((DefaultMutableTreeNode) currentNode.getChildAt(i)).getUserObject();
      if (entry instanceof RemoteFileMetadataInterface)
        entries.add(entry);
    }
    return entries;
  }

  /**
   * The tree path of the node last listed or read.
   */
  public TreePath getCurrentTreePath() {
    return new TreePath(currentNode.getPath());
  }

  /**
   * The node of path under the server node, made where missing.
   */
  private DefaultMutableTreeNode findNode(String path) {
    List elements = new ArrayList();
    String rest = path;
    while (rest != null && !rest.equals("")) {
      String[] split = model.splitDirectoryPathAndFileName(rest);
      if (split[1] == null || split[1].equals("") || split[1].equals(".") || split[1].equals(rest))
        break;
      elements.add(0, split[1]);
      rest = split[0];
    }

    DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) getRoot()).getFirstChild();
    for (Iterator it = elements.iterator(); it.hasNext();) {
      String element = (String) it.next();
      DefaultMutableTreeNode child = null;
      for (int i = 0; i < node.getChildCount() && child == null; i++) {
        DefaultMutableTreeNode candidate = (DefaultMutableTreeNode) node.getChildAt(i);
        Object value = candidate.getUserObject();
        String name = value instanceof RemoteFileMetadataInterface ? ((RemoteFileMetadataInterface) value).getName() : String.valueOf(value);
        if (element.equals(name))
          child = candidate;
      }
      if (child == null) {
        child = new DefaultMutableTreeNode(element);
        node.setAllowsChildren(true);
        node.add(child);
      }
      node = child;
    }
    return node;
  }
}

package com.ralnoro.swing.models.remotefileselector;

import com.ralnoro.util.transforms.TransformInterface;

import javax.swing.table.TableModel;

/**
 * Table model of the remote file selector: the entries of the current path.
 */
public interface RemoteFileServerModelInterface extends TableModel {
  String getPath();

  void setPath(String path) throws IllegalArgumentException;

  RemoteFileMetadataInterface getNodeAt(int row);

  CacheModel getCacheModel();

  String createPathFromArray(Object[] pathElements);

  TransformInterface[] getTransforms();
}

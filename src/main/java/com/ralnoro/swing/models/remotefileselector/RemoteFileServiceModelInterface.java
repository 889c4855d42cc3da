package com.ralnoro.swing.models.remotefileselector;

import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * A file system on a remote server, as the remote file selector reads it: the entries of a path
 * (RemoteFileMetadataInterface objects, narrowed by the filter values) and the server's own rules
 * for splitting and joining paths.
 */
public interface RemoteFileServiceModelInterface {
  List getFiles(String path) throws IllegalArgumentException;

  /** Returns {directory path, file name}. */
  String[] splitDirectoryPathAndFileName(String path);

  String combineDirectoryPathAndFileName(String directoryPath, String filename);

  /** The name of the top of the hierarchy, such as the host name. */
  String getTopLevelName();

  /** The path the server resolves the given path to. */
  String getDirectoryPath(String path);

  String getFullyQualifiedPath(String directoryPath, String filename);

  void setFilterValues(List filterValues);

  List getFilterValues();

  void addPropertyChangeListener(PropertyChangeListener listener);

  void removePropertyChangeListener(PropertyChangeListener listener);
}

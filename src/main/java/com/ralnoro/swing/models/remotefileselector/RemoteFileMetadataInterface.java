package com.ralnoro.swing.models.remotefileselector;

/**
 * One entry of a remote file system listing.
 */
public interface RemoteFileMetadataInterface {
  /** True for an entry that can be opened, such as a directory. */
  boolean isDrillable();

  String getName();

  void setName(String name);

  /** The name of the entry's image. */
  String getIcon();

  /** The path of the directory that holds the entry. */
  String getPath();
}

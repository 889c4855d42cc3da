/*
 * Maps a remote file entry to its name, with one shared instance offered as defaultInstance.
 */
package com.ralnoro.swing.models.remotefileselector;

import com.ralnoro.util.transforms.TransformInterface;

/**
 * The entry's name.
 */
public class RemoteFileMetadataNameToStringTransform implements TransformInterface {
  public static final RemoteFileMetadataNameToStringTransform defaultInstance = new RemoteFileMetadataNameToStringTransform();

  public Object transform(Object o) {
    // Any object that does not implement RemoteFileMetadataInterface raises ClassCastException.
    return ((RemoteFileMetadataInterface) o).getName();
  }
}

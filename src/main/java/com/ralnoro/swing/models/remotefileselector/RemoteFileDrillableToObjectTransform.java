package com.ralnoro.swing.models.remotefileselector;

import com.ralnoro.util.transforms.TransformInterface;

/**
 * The drillable flag as a sort key: 0 for an entry that can be opened, 1 for the others, so folders sort first.
 */
public class RemoteFileDrillableToObjectTransform implements TransformInterface {
  public static final RemoteFileDrillableToObjectTransform defaultInstance = new RemoteFileDrillableToObjectTransform();

  public Object transform(Object o) {
    return Integer.valueOf(((RemoteFileMetadataInterface) o).isDrillable() ? 0 : 1);
  }
}

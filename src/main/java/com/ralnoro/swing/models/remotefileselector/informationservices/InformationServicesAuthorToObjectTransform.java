/*
 * Maps an information-services item to its owner, with one shared instance offered as
 * defaultInstance.
 */
package com.ralnoro.swing.models.remotefileselector.informationservices;

import com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesFileMetadata;
import com.ralnoro.util.transforms.TransformInterface;

/**
 * The item's author (owner).
 */
public class InformationServicesAuthorToObjectTransform implements TransformInterface {
  public static final InformationServicesAuthorToObjectTransform defaultInstance = new InformationServicesAuthorToObjectTransform();

  public Object transform(Object o) {
    // The owner object is returned as is, and an argument that is not
    // InformationServicesFileMetadata raises ClassCastException.
    return ((InformationServicesFileMetadata) o).getOwner();
  }
}

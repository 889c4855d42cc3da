/*
 * Maps an information-services item to its modified date, with one shared instance offered as
 * defaultInstance.
 */
package com.ralnoro.swing.models.remotefileselector.informationservices;

import com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesFileMetadata;
import com.ralnoro.util.transforms.TransformInterface;

/**
 * The item's modified date.
 */
public class InformationServicesModTimeToDateTransform implements TransformInterface {
  public static final InformationServicesModTimeToDateTransform defaultInstance = new InformationServicesModTimeToDateTransform();

  public Object transform(Object o) {
    // The date object is returned as is, and an argument of any other type raises
    // ClassCastException.
    return ((InformationServicesFileMetadata) o).getModifiedDate();
  }
}

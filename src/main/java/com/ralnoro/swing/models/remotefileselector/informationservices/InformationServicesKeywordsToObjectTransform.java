/*
 * Maps an information-services item to a single string made from its keywords.
 */
package com.ralnoro.swing.models.remotefileselector.informationservices;

import com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesFileMetadata;
import com.ralnoro.util.transforms.TransformInterface;

/**
 * The item's keywords, separated by commas.
 */
public class InformationServicesKeywordsToObjectTransform implements TransformInterface {
  public static final InformationServicesKeywordsToObjectTransform defaultInstance = new InformationServicesKeywordsToObjectTransform();

  public Object transform(Object o) {
    // String.join puts ", " between the elements, so ["sales", "east"] gives "sales, east", and a
    // null keyword appears as "null".
    return String.join(", ", ((InformationServicesFileMetadata) o).getKeywords());
  }
}

// Stand-in for the information service's filter on an item's author (the name set).
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;

public class AuthorFilter extends Filter
{
  public boolean accepts(BrowseMetadataInterface item)
  {
    return name == null || name.equalsIgnoreCase((String) item.get("Author"));
  }
}

// Stand-in for the information service's browse/search filter.
package com.ralnoro.services.information;

import com.ralnoro.services.information.browse.BrowseMetadataInterface;

public interface FilterInterface
{
  void setName(String name);

  void setFilterComponent(FilterComponent component);

  void setOMRFlags(int flags);

  void setOMRTemplate(String template);

  /** True when the item meets the filter (used by the repository stand-in). */
  boolean accepts(BrowseMetadataInterface item);

  String getOMRTemplate();
}

// Stand-in for one attribute condition of an information-service filter. Relations: 0 equals,
// 1 contains, 2 begins with, 3 ends with (all ignoring case).
package com.ralnoro.services.information;

import com.ralnoro.services.information.browse.BrowseMetadataInterface;

public class FilterComponent
{
  private final String attribute;
  private final int relation;
  private final String value;
  private int aggregation;

  public FilterComponent(String attribute, int relation, String value)
  {
    this.attribute = attribute;
    this.relation = relation;
    this.value = value.toLowerCase();
  }

  public void setAggregation(int aggregation)
  {
    this.aggregation = aggregation;
  }

  boolean accepts(BrowseMetadataInterface item)
  {
    Object found = item.get(attribute);
    String text = found == null ? null : found.toString().toLowerCase();
    if (text == null)
      return false;
    switch (relation)
    {
      case 0: return text.equals(value);
      case 2: return text.startsWith(value);
      case 3: return text.endsWith(value);
      default: return text.contains(value);
    }
  }
}

// Stand-in for the information service's filter: an optional name and attribute condition, the
// metadata template asked for, and flags.
package com.ralnoro.services.information;

import com.ralnoro.services.information.browse.BrowseMetadataInterface;

public class Filter implements FilterInterface
{
  protected String name;
  private FilterComponent component;
  private int flags;
  private String template;
  private String type;
  private final java.util.List protocols = new java.util.ArrayList();

  public Filter()
  {
  }

  /** A filter on one attribute; only "Name" is understood, compared for equality as the name is. */
  public Filter(String attribute, int operator, String value)
  {
    if ("Name".equals(attribute))
      name = value;
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public void addProtocol(String protocol)
  {
    protocols.add(protocol);
  }

  /** True when a server entry of this type, name and protocol meets the filter. */
  public boolean accepts(String type, String name, String protocol)
  {
    return (this.type == null || this.type.equalsIgnoreCase(type)) && (this.name == null || this.name.equalsIgnoreCase(name))
        && (protocols.isEmpty() || protocols.contains(protocol));
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setFilterComponent(FilterComponent component)
  {
    this.component = component;
  }

  public void setOMRFlags(int flags)
  {
    this.flags = flags;
  }

  public void setOMRTemplate(String template)
  {
    this.template = template;
  }

  public String getOMRTemplate()
  {
    return template;
  }

  public boolean accepts(BrowseMetadataInterface item)
  {
    return (name == null || name.equalsIgnoreCase(item.getName())) && (component == null || component.accepts(item));
  }
}

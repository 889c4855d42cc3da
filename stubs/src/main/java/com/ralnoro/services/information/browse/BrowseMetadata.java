// Stand-in for an information-service browse item: fixed properties plus named attributes and
// associations (lists of further items).
package com.ralnoro.services.information.browse;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrowseMetadata implements BrowseMetadataInterface
{
  private final String name;
  private final Map attributes = new HashMap();
  private MetadataInterface object;
  private String smartType;
  private String nativeType;
  private boolean folder;
  private long created;
  private long modified;
  private List keywords = Collections.EMPTY_LIST;
  private String description;

  public BrowseMetadata(String name)
  {
    this.name = name;
  }

  public BrowseMetadata(MetadataInterface object, String smartType, String nativeType, boolean folder, long created,
                        long modified, List keywords, String description)
  {
    this(object.getName());
    this.object = object;
    this.smartType = smartType;
    this.nativeType = nativeType;
    this.folder = folder;
    this.created = created;
    this.modified = modified;
    this.keywords = keywords;
    this.description = description;
  }

  public void put(String key, Object value)
  {
    attributes.put(key, value);
  }

  public Object get(String key) { return attributes.get(key); }

  public String getName() { return name; }

  public String getSmartType() { return smartType; }

  public String getNativeType() { return nativeType; }

  public boolean isAFolder() { return folder; }

  public long getModifyDate() { return modified; }

  public long getCreateDate() { return created; }

  public List getKeywords() { return keywords; }

  public String getDescription() { return description; }

  public String getISEntityKey() { return object == null ? null : object.getEntityKey(); }

  public MetadataInterface getServiceObject() throws ServiceException
  {
    if (object == null)
      throw new ServiceException(name + " is not a repository object");
    return object;
  }
}

/*
 * Holds one listed file's metadata as plain values: the RemoteFileMetadataInterface fields plus
 * type name, category, size, modified date and engine. Only the name and the path can change after
 * construction.
 */
package com.ralnoro.swing.models.remotefileselector.ifileservice;

import com.ralnoro.iom.SAS.IFileServicePackage.TypeCategory;
import com.ralnoro.swing.models.remotefileselector.RemoteFileMetadataInterface;

import java.util.Date;

/**
 * One entry of a workspace server's file listing.
 */
public class IFileServiceFileMetadata implements RemoteFileMetadataInterface {
  private String name;
  private String image;
  private boolean drillable;
  private String typeName;
  private TypeCategory category;
  /**
   * This is an int, so a size above Integer.MAX_VALUE cannot be held here.
   */
  private int size;
  /**
   * The Date is stored and returned as the same object, so a change made to it by either side
   * shows here.
   */
  private Date modified;
  private String engine;
  /**
   * The path is not a constructor argument, so it stays null, and getPath returns null, until
   * setPath is called.
   */
  private String path;

  public IFileServiceFileMetadata(String name, String image, boolean drillable, String typeName, TypeCategory category, int size, Date modified, String engine) {
    this.name = name;
    this.image = image;
    this.drillable = drillable;
    this.typeName = typeName;
    this.category = category;
    this.size = size;
    this.modified = modified;
    this.engine = engine;
  }

  public boolean isDrillable() { return drillable; }

  public String getName() { return name; }

  public void setName(String name) { this.name = name; }

  public String getIcon() { return image; }

  public String getPath() { return path; }

  public void setPath(String path) { this.path = path; }

  public String getTypeName() { return typeName; }

  public TypeCategory getCategory() { return category; }

  public int getSize() { return size; }

  public Date getModifiedDate() { return modified; }

  public String getEngine() { return engine; }

  /** The name, as the tree view shows it. */
  public String toString() { return name; }
}

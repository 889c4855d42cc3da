/*
 * Holds one listed item's name, type category, path, size, modification time, type name and
 * engine, all set by the constructor; only name and location can change later. The support class
 * builds these from listing entries, passing -1 as size when an entry exceeds Integer.MAX_VALUE.
 */
package com.ralnoro.swing.models.remotefileselector2.svcs.workspaceservice;

import com.ralnoro.svcs.workspace.client.types.TypeCategoriesType;

import java.io.Serializable;
import java.util.Date;

/**
 * Maintains information for a file and provides access to the information through the standard interface.
 */
public class WorkspaceServiceFileMetadata implements Serializable, WorkspaceServiceFileMetadataInterface {
  private static final long serialVersionUID = 1L;
  private String filePath;
  private String fileName;
  private TypeCategoriesType fileTypeCategory;
  private long fileModifiedTime;
  private String fileExtension;
  private int fileSize;
  private String fileEngine;
  
  public WorkspaceServiceFileMetadata(String name, String extension, TypeCategoriesType category, String path, int size, long modtime, String engine) {
    this.fileName = name;
    this.fileTypeCategory = category;
    this.filePath = path;
    this.fileModifiedTime = modtime;
    this.fileExtension = extension;
    this.fileSize = size;
    this.fileEngine = engine;
  }
  
  @Override
  public String getName() {
    return this.fileName;
  }
  
  public void setName(String name) {
    this.fileName = name;
  }

  /**
   * Only the directory category counts as a folder, so a null category gives false.
   */
  @Override
  public boolean isFolder() {
    if (this.fileTypeCategory == TypeCategoriesType.TYPE_CATEGORY_DIRECTORY) {
      return true;
    }
    return false;
  }

  @Override
  public String getLocation() {
    return this.filePath;
  }
  
  @Override
  public void setLocation(String path) {
    this.filePath = path;
  }
  
  /**
   * Builds a new Date on each call from the stored milliseconds, so callers cannot alter the
   * stored time.
   */
  public Date getModifiedDate() {
    return new Date(this.fileModifiedTime);
  }

  /**
   * Returns what was passed as extension, which the support class fills from the entry's type
   * name.
   */
  public String getExtension() {
    return this.fileExtension;
  }
  
  public int getSize() {
    return this.fileSize;
  }
  
    public String getEngine() {
        return this.fileEngine;
    }

}

package com.ralnoro.swing.visuals.remotefileselector2;

/**
 * Marks row objects that give the selector's metadata columns (author, dates, description, type).
 */
public interface MetadataColumnsInterface {
}

/*
 * Shows a remote file metadata entry in a table cell by its name; any other value is passed
 * through unchanged to the standard label renderer.
 */
package com.ralnoro.swing.visuals.remotefileselector;

import com.ralnoro.swing.models.remotefileselector.RemoteFileMetadataInterface;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows an entry by its name.
 */
public class RemoteFileMetadataNameCellRenderer extends DefaultTableCellRenderer
{
  public static final RemoteFileMetadataNameCellRenderer defaultInstance = new RemoteFileMetadataNameCellRenderer();

  public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column)
  {
    // Selection, focus and row painting stay with the superclass; only the value handed to it is
    // replaced.
    return super.getTableCellRendererComponent(table, value instanceof RemoteFileMetadataInterface ? ((RemoteFileMetadataInterface) value).getName() : value, selected, focus, row, column);
  }
}

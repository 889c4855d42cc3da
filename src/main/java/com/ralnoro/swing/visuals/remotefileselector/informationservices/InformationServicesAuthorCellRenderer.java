/*
 * Adds no behaviour to DefaultTableCellRenderer. The shared defaultInstance lets one renderer
 * serve every cell that uses it.
 */
package com.ralnoro.swing.visuals.remotefileselector.informationservices;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows an item's author.
 */
public class InformationServicesAuthorCellRenderer extends DefaultTableCellRenderer
{
  public static final InformationServicesAuthorCellRenderer defaultInstance = new InformationServicesAuthorCellRenderer();
}

/*
 * Formats Date values with a short date and time format created on each call. Other values show
 * their toString, and null shows as empty text.
 */
package com.ralnoro.swing.visuals.remotefileselector.informationservices;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a date in the locale's short date and time form.
 */
public class InformationServicesDateCellRenderer extends DefaultTableCellRenderer
{
  public static final InformationServicesDateCellRenderer defaultInstance = new InformationServicesDateCellRenderer();

  protected void setValue(Object value)
  {
    setText(value instanceof Date ? DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format((Date) value) : value == null ? "" : value.toString());
  }
}

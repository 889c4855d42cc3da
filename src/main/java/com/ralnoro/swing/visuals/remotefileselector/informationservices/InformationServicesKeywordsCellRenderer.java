package com.ralnoro.swing.visuals.remotefileselector.informationservices;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows an item's keywords, all of them also as the tool tip.
 */
public class InformationServicesKeywordsCellRenderer extends DefaultTableCellRenderer
{
  public static final InformationServicesKeywordsCellRenderer defaultInstance = new InformationServicesKeywordsCellRenderer();

  protected void setValue(Object value)
  {
    super.setValue(value);
    setToolTipText(value == null || value.toString().length() == 0 ? null : value.toString());
  }
}

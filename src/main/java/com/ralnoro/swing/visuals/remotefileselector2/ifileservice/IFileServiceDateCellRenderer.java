package com.ralnoro.swing.visuals.remotefileselector2.ifileservice;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a date (or calendar) cell as a medium date and short time in the table's locale.
 */
public class IFileServiceDateCellRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;
    public static final IFileServiceDateCellRenderer defaultInstance = new IFileServiceDateCellRenderer();

    protected void setValue(Object value) {
        if (value instanceof Calendar) {
            value = ((Calendar) value).getTime();
        }
        if (value instanceof Date) {
            setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, getLocale()).format((Date) value));
        } else {
            super.setValue(value);
        }
    }
}

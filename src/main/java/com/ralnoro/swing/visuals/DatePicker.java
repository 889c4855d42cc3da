package com.ralnoro.swing.visuals;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.util.DatePeriod;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Edits a date typed in the locale's short date form. A period set as the value shows as its
 * start and end dates.
 */
@SASScope("ALL")
public class DatePicker extends TextEditor {

    public DatePicker(Locale locale) {
        super(DateFormat.getDateInstance(DateFormat.SHORT, locale), Date.class);
    }

    protected String toText(Object value) {
        if (value instanceof DatePeriod)
            return super.toText(((DatePeriod)value).getStartOfPeriod()) + " - "
                    + super.toText(((DatePeriod)value).getEndOfPeriod());
        return super.toText(value);
    }
}

package com.ralnoro.swing.visuals;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.datatypes.DataTypeInterface;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Makes the editor for the values of a data type: a date picker for dates, a text editor that
 * reads numbers in the locale's form for numbers, and a plain text editor otherwise.
 */
@SASScope("ALL")
public class EditorFactory {
    public static EditorFactory defaultInstance = new EditorFactory();

    public EditorInterface getEditor(DataTypeInterface type, Locale locale) {
        Class c = type.getValueClass();
        if (Date.class.isAssignableFrom(c))
            return new DatePicker(locale);
        if (Number.class.isAssignableFrom(c)) {
            boolean integral = c == Integer.class || c == Long.class || c == Short.class || c == Byte.class;
            return new TextEditor(integral ? NumberFormat.getIntegerInstance(locale) : NumberFormat.getInstance(locale), c);
        }
        return new TextEditor(null, String.class);
    }
}

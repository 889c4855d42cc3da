package com.ralnoro.entities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Converts attribute values between their types.
 */
public class AttributeTypeUtility {

    private AttributeTypeUtility() {
    }

    /**
     * @return the value as a Date: a Date, a Calendar's time, a Number of milliseconds, or a
     *         "yyyy-MM-dd" text; null for anything else
     */
    public static Object convertValueToDate(Object value) {
        if (value instanceof Date) {
            return value;
        }
        if (value instanceof Calendar) {
            return ((Calendar) value).getTime();
        }
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        if (value instanceof String) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd").parse((String) value); //$NON-NLS-1$
            } catch (ParseException e) {
                return null;
            }
        }
        return null;
    }
}

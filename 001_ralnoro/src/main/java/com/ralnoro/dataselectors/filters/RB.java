package com.ralnoro.dataselectors.filters;

import com.ralnoro.util.RBBase;

import java.util.Locale;

/**
 * Prepares the resource bundle of the filter model classes.
 *
 * @see com.ralnoro.util.RBBase
 */
public final class RB extends RBBase {

    static private RB rb = new RB();

    public RB() {
        super("Resources"); //$NON-NLS-1$
    }

    /**
     * Returns the value of classKey + subKey (joined with no separator).
     */
    static public String getStringResource(String classKey, String subKey) {
        return rb._getStringResource(classKey + subKey);
    }

    static public String getStringResource(String classKey, String subKey, Locale locale) {
        return getStringResource(classKey + subKey, locale);
    }

    static public String getStringResource(String key) {
        return rb._getStringResource(key);
    }

    /**
     * A null locale reads the default locale's text.
     */
    static public String getStringResource(String key, Locale locale) {
        return (locale == null) ? rb._getStringResource(key) : rb._getStringResource(key, locale);
    }
}

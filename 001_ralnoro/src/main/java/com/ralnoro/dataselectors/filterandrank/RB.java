package com.ralnoro.dataselectors.filterandrank;

import com.ralnoro.util.RBBase;

import java.util.Locale;

/**
 * Prepares the resource bundle of the filter-and-rank classes.
 *
 * @see com.ralnoro.util.RBBase
 */
public final class RB extends RBBase {

    static private RB rb = new RB();

    public RB() {
        super("Resources"); //$NON-NLS-1$
    }

    static public String getStringResource(String classKey, String subKey, Locale locale) {
        return getStringResource(classKey + subKey, locale);
    }

    /**
     * A null locale reads the default locale's text.
     */
    static public String getStringResource(String key, Locale locale) {
        return (locale == null) ? rb._getStringResource(key) : rb._getStringResource(key, locale);
    }
}

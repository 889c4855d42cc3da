package com.ralnoro.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Base of the RB classes: reads strings from the bundle with the given base name that sits in
 * the package of the RB subclass (for example <code>com/ralnoro/commands/Resources</code>).
 * A locale that has no bundle of its own falls back to the default text, and a null locale reads
 * the default locale's text.
 */
public abstract class RBBase {

    /** Full name of the bundle: the subclass package and the base name. */
    private final String bundleName;

    protected RBBase( String baseName ) {
        String className = getClass().getName();
        bundleName = className.substring( 0, className.lastIndexOf( '.' ) + 1 ) + baseName;
    }

    protected String _getStringResource( String key ) {
        return _getStringResource( key, Locale.getDefault() );
    }

    protected String _getStringResource( String key, Locale locale ) {
        return getBundle( locale == null ? Locale.getDefault() : locale ).getString( key );
    }

    protected ResourceBundle _getResources() {
        return getBundle( Locale.getDefault() );
    }

    private ResourceBundle getBundle( Locale locale ) {
        return ResourceBundle.getBundle( bundleName, locale, getClass().getClassLoader() );
    }
}

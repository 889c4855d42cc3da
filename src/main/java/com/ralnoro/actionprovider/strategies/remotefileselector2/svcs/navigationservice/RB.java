/*
 * Resolves localized strings from the resource bundle named Resources through one shared instance
 * held in a static field.
 */
package com.ralnoro.actionprovider.strategies.remotefileselector2.svcs.navigationservice;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {

    // Use a singleton to hold the resource bundle
    private static RB rb = new RB();
    
    public RB()
    {
    	super("Resources");
    }
    
    public static String getStringResource(String key1, String key2)
    {
    	return rb._getStringResource(key1+key2);
    }

    /**
     * Both key parts are joined before lookup, so ("RemoteFileStrategy.", "addFolder.txt") reads
     * the key RemoteFileStrategy.addFolder.txt.
     */
    public static String getStringResource(String key1, String key2, Locale locale)
    {
    	return rb._getStringResource(key1+key2, locale);
    }

    public static String getStringResource(String key)
    {
    	return rb._getStringResource(key);
    }
    public static String getStringResource(String key, Locale locale)
    {
    	return rb._getStringResource(key, locale);
    }
    public static ResourceBundle getResources()
    {
        return rb._getResources();
    }
    
}

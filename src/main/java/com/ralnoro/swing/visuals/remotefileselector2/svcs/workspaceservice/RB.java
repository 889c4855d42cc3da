package com.ralnoro.swing.visuals.remotefileselector2.svcs.workspaceservice;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Prepares the resource bundle for the WorkspaceServiceFileSelectorPanel.java class
 * 
 * @see com.ralnoro.util.RBBase
 */
public final class RB extends RBBase {
    /**
     * One shared instance is built when the class loads, and every static getter goes through it.
     */
    static private RB rb = new RB();

    /**
     * Constructor method
     */
    public RB() {
        // The bundle base name "Resources" is handed to RBBase, which does the lookup.
        super("Resources"); //$NON-NLS-1$
    }

    /**
     * This method returns the value of the classKey + subKey from the Resources.properties file
     * 
     * @param classKey A string that refers to the base part of the key in the Resources.properties file
     * @param subKey A string that refers to the sub part of the key in the Resources.properties file
     * @return The string value of the combined key for the current locale
     */
    static public String getStringResource(String classKey, String subKey) {
        // The two parts are joined with no separator, so classKey must end with its own dot:
        // "RemoteFileSelector." + "name.txt" gives "RemoteFileSelector.name.txt".
        return rb._getStringResource(classKey + subKey);
    }

    /**
     * This method returns the value of the classKey + subKey from the Resources.properties file
     * 
     * @param classKey A string that refers to the base part of the key in the Resources.properties file
     * @param subKey A string that refers to the sub part of the key in the Resources.properties file
     * @param locale The locale of the user
     * @return The string value of the combined key for the given locale
     */
    static public String getStringResource(String classKey, String subKey, Locale locale) {
        // Same joined key as the two-argument form, resolved for the given locale instead of the
        // current one.
        return rb._getStringResource(classKey + subKey, locale);
    }

    /**
     * This method returns the key from the Resources.properties file
     * 
     * @param key A string values that refers to a key in the Resources.properties file
     * @return The corresponding string value of the key with the current locale string
     */
    static public String getStringResource(String key) {
        // The key is used exactly as given, with no prefix added.
        return rb._getStringResource(key);
    }

    /**
     * This method returns the key from the Resources.properties file
     * 
     * @param key A string values that refers to a key in the Resources.properties file
     * @param locale The locale of the user
     * @return The corresponding string value of the key for the given locale
     */
    static public String getStringResource(String key, Locale locale) {
        return rb._getStringResource(key, locale);
    }

    /**
     * This method returns a resource bundle of localized Strings
     * 
     * @return The corresponding resource bundle of localized strings
     */
    static public ResourceBundle getResources() {
        return rb._getResources();
    }
}

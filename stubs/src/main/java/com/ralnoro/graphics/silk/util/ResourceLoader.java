/*
 * Stand-in for the data-filter model of the graphics toolkit (outside code): the members the project
 * calls, doing the work from the caller's input.
 */
package com.ralnoro.graphics.silk.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Loads resource bundles and reads strings from them with a fallback. */
public class ResourceLoader {
	public static ResourceBundle loadBundle(String name) {
		try {
			return ResourceBundle.getBundle(name);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	public static String getResourceString(ResourceBundle bundle, String key, String defaultValue) {
		try {
			return bundle == null ? defaultValue : bundle.getString(key);
		} catch (MissingResourceException e) {
			return defaultValue;
		}
	}
}

/*
 * Looks up localized strings for the filter classes through one shared RB instance, built when the
 * class loads. Each static method hands its key, and optionally a locale, to that instance's
 * RBBase lookup.
 */
package com.ralnoro.dataselectors.filters;

import com.ralnoro.util.RBBase;

import java.util.Locale;

/**
 * Prepares the resource bundle of the filter model classes.
 *
 * @see com.ralnoro.util.RBBase
 */
public final class RB extends RBBase {
	private static RB rb = new RB();

	public RB() {
		super("Resources");
	}

	/**
	 * The key is classKey followed directly by subKey, so classKey carries its own trailing dot,
	 * as in "DefaultFilterValue.".
	 */
	static public String getStringResource( String classKey, 
			                                String subKey ) {
		return rb._getStringResource( classKey + subKey );
	}

	static public String getStringResource( String classKey, 
			                                String subKey, 
			                                Locale locale )
	{
		return rb._getStringResource( classKey + subKey, locale );
	}

	static public String getStringResource( String code ) {
		return rb._getStringResource(code);
	}

	static public String getStringResource( String code, Locale locale ) {
		return rb._getStringResource(code, locale);
	}
}

package com.ralnoro.prompts.valueprovider.dynamic;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
	/**
	 * All static methods use this single instance, created when the class loads.
	 */
	private static RB rb = new RB();

	public RB() {
		super("Resources");
	}

	/**
	 *
	 * @param classKey
	 * @param subKey
	 * @return the string resource
	 */
	static public String getStringResource( String classKey, 
			                                String subKey ) {
		// The lookup key is classKey followed directly by subKey, for example "Provider" plus
		// ".label" gives "Provider.label". A null part turns into the text "null".
		return rb._getStringResource( classKey + subKey );
	}
	
	/**
	 *
	 * @param classKey
	 * @param subKey
	 * @param locale
	 * @return the string resource
	 */
	static public String getStringResource( String classKey, 
			                                String subKey, 
			                                Locale locale )
	{
		return rb._getStringResource( classKey + subKey, locale );
	}

	/**
	 * 
	 * @param code
	 * @return the string resource
	 */
	static public String getStringResource( String code ) {
		return rb._getStringResource(code);
	}

	/**
	 * 
	 * @param code
	 * @param locale
	 * @return the string resource
	 */
	static public String getStringResource( String code, Locale locale ) {
		return rb._getStringResource(code, locale);
	}

	static public ResourceBundle getResources() {
        	return rb._getResources();
	}
}

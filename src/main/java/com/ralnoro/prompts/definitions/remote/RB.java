package com.ralnoro.prompts.definitions.remote;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
	/**
	 * Every static lookup below goes through this one instance, built when the class loads.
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
		// The key is the two parts joined with no separator, so "Prompt" and ".title" give
		// "Prompt.title". A null part becomes the text "null" in the key.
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

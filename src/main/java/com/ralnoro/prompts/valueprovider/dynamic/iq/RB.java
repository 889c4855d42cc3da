package com.ralnoro.prompts.valueprovider.dynamic.iq;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
	/**
	 * This one instance, created at class load, backs every static lookup.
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
		// Same key rule as the two-argument form: the parts are joined with nothing between, so
		// "Iq" and ".error" give "Iq.error". A null part becomes "null".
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

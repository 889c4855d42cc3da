package com.ralnoro.prompts.util.iquery;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
	/**
	 * One shared instance, made at class load, serves every static method.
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
		// Parts are joined with no separator, so classKey must end with any dot the key needs:
		// "Query" and ".name" give "Query.name". A null part becomes "null".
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

package com.ralnoro.prompts.valueprovider.dynamic.workspace;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
	/**
	 * Every static method shares this instance, built when the class loads.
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
		// The key is classKey and subKey joined directly, so "Workspace" and ".server" give
		// "Workspace.server". Callers supply any separator. A null part becomes "null".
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

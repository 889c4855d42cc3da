/*
 * Reads the filter-and-rank package's strings for a locale through one shared instance made at
 * class load.
 */
package com.ralnoro.dataselectors.filterandrank;

import com.ralnoro.util.RBBase;

import java.util.Locale;

/**
 * Prepares the resource bundle of the filter-and-rank classes.
 *
 * @see com.ralnoro.util.RBBase
 */
public final class RB extends RBBase {
	private static RB rb = new RB();

	public RB() {
		super("Resources");
	}

	/**
	 * The two key parts are joined as they stand, so "a." with "b" gives "a.b".
	 */
	static public String getStringResource( String classKey, 
			                                String subKey, 
			                                Locale locale )
	{
		return rb._getStringResource( classKey + subKey, locale );
	}

	/**
	 * PropertyLabelEnum.getLabel passes its whole label key here.
	 */
	static public String getStringResource( String code, Locale locale ) {
		return rb._getStringResource(code, locale);
	}
}

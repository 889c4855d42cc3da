/*
 * Looks up localized data selector strings for a given locale through one shared instance.
 */
package com.ralnoro.swing.visuals.dataselectors;

import com.ralnoro.util.RBBase;

import java.util.Locale;

public final class RB extends RBBase {
	private static RB rb = new RB();

	public RB() {
		super("Resources");
	}

	static public String getStringResource( String classKey, 
			                                String subKey, 
			                                Locale locale )
	{
		// Keys join class prefix and sub key, such as Util.rankStatus.fmt.txt.
		return rb._getStringResource( classKey + subKey, locale );
	}
}

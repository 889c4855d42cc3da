package com.ralnoro.swing.visuals.itemlistmanager;

import com.ralnoro.util.RBBase;

/**
 * Reads the strings of the item list manager panels from the Resources.properties file of this
 * package.
 *
 * @see com.ralnoro.util.RBBase
 */
public final class RB extends RBBase {
	private static RB rb = new RB();

	public RB() {
		super("Resources");
	}

	static public String getStringResource( String classKey, 
			                                String subKey ) {
		return rb._getStringResource( classKey + subKey );
	}
}

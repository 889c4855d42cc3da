package com.ralnoro.swing.visuals.dataselectors.filters;

import com.ralnoro.util.RBBase;

/**
 * Prepares the resource bundle of the filter builder panels.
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

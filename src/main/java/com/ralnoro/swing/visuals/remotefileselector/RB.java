package com.ralnoro.swing.visuals.remotefileselector;

import com.ralnoro.util.RBBase;

/**
 * Strings of the remote file selector, from the Resources bundle of this package.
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

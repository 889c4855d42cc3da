package com.ralnoro.commands;

import com.ralnoro.util.RBBase;

/**
 * Reads the strings of this package from its Resources bundle.
 *
 * @see com.ralnoro.util.RBBase
 */
public final class RB extends RBBase {
	/**
	 * One shared instance, made at class load, serves every static method.
	 */
	private static RB rb = new RB();

	public RB() {
		super("Resources");
	}

	/**
	 * @param classKey the first part of the key, ending with its dot
	 * @param subKey the rest of the key
	 * @return the string resource
	 */
	static public String getStringResource( String classKey, 
			                                String subKey ) {
		return rb._getStringResource( classKey + subKey );
	}
}

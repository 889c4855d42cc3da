/*
 * Looks up this package's string resources by code through a single static instance.
 */
package com.ralnoro.report.render.optimizer.models;

import com.ralnoro.util.RBBase;

public final class RB extends RBBase {
	/**
	 * Made when the class loads, with the name "Resources" passed to RBBase.
	 */
	private static RB rb = new RB();

	public RB() {
		super("Resources");
	}

	/**
	 * 
	 * @param code
	 * @return the string resource
	 */
	static public String getStringResource( String code ) {
		return rb._getStringResource(code);
	}
}

/*
 * Looks up property sheet strings through one shared instance, with either a class prefix and sub
 * key or one joined key.
 */
package com.ralnoro.swing.visuals.dataselectors.propertyeditor;

import com.ralnoro.util.RBBase;

/**
 * Prepares the resource bundle of the property sheet.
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

	/**
	 * The code is a full key, such as RadioButtonEditorPanel.true.txt.
	 */
	static public String getStringResource( String code ) {
		return rb._getStringResource(code);
	}
}

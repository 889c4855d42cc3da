/*
 * Stand-in for the graphics toolkit's attribute maps (outside code): the members the project calls,
 * doing the work from the caller's input.
 */
package com.ralnoro.graphics.util.attrmap;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel;

/** The attributes of a range: its colour ramp. */
public class RangeAttrBundle {
	private final ColorModel colorModel;

	public RangeAttrBundle(ColorModel colorModel) { this.colorModel = colorModel; }
	public ColorModel getRangeColorModel() { return colorModel; }
}

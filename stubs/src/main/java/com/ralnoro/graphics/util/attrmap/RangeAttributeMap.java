/*
 * Stand-in for the graphics toolkit's attribute maps (outside code): the members the project calls,
 * doing the work from the caller's input.
 */
package com.ralnoro.graphics.util.attrmap;

import java.util.Vector;

/** An attribute map of consecutive value ranges. */
public class RangeAttributeMap {
	private final Vector ranges = new Vector();

	public void addRange(AttributeMapRange range) { ranges.addElement(range); }
	public Vector getRanges() { return ranges; }
}

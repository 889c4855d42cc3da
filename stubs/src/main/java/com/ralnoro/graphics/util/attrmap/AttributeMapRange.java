/*
 * Stand-in for the graphics toolkit's attribute maps (outside code): the members the project calls,
 * doing the work from the caller's input.
 */
package com.ralnoro.graphics.util.attrmap;

/** One range of an attribute map: the values from min to max and the attributes they get. */
public class AttributeMapRange {
	private final double min;
	private final double max;
	private final Object bundle;

	public AttributeMapRange(double min, double max, Object bundle) {
		this.min = min;
		this.max = max;
		this.bundle = bundle;
	}
	public double getMin() { return min; }
	public double getMax() { return max; }
	public Object getRangeAttrBundle() { return bundle; }
}

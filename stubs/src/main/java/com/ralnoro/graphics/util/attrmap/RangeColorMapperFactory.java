/*
 * Stand-in for the graphics toolkit's attribute maps (outside code): the members the project calls,
 * doing the work from the caller's input.
 */
package com.ralnoro.graphics.util.attrmap;

import com.ralnoro.graphics.styles.Style;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.util.Vector;

/** Checks a range attribute map and makes the colour mapper that interpolates within each range's ramp. */
public class RangeColorMapperFactory {
	public static final String EMPTY_MAP = "RangeAttributeMap.Empty";
	public static final String NO_OVERLAP = "RangeAttributeMap.NoOverlap";

	/** @return an error code, or null when the map has ranges and they meet the data range */
	public static String validateMap(RangeAttributeMap map, double min, double max) {
		if (map == null || map.getRanges().isEmpty()) {
			return EMPTY_MAP;
		}
		Vector ranges = map.getRanges();
		double low = ((AttributeMapRange)ranges.firstElement()).getMin();
		double high = ((AttributeMapRange)ranges.lastElement()).getMax();
		return (max < low || min > high) ? NO_OVERLAP : null;
	}

	public static RangeColorMapper getInstance(final RangeAttributeMap map, double min, double max, Style style,
			boolean colorSpectrumOverride, SASFormat format) {
		return new RangeColorMapper() {
			public Color getMappedColor(double value) {
				for (Object o : map.getRanges()) {
					AttributeMapRange r = (AttributeMapRange)o;
					if (value >= r.getMin() && value <= r.getMax()) {
						Color[] c = ((RangeAttrBundle)r.getRangeAttrBundle()).getRangeColorModel().getColors();
						if (c.length == 1 || r.getMax() == r.getMin()) {
							return c[0];
						}
						double pos = (value - r.getMin()) / (r.getMax() - r.getMin()) * (c.length - 1);
						int i = Math.min((int)pos, c.length - 2);
						double f = pos - i;
						return new Color((int)Math.round(c[i].getRed() + f * (c[i + 1].getRed() - c[i].getRed())),
							(int)Math.round(c[i].getGreen() + f * (c[i + 1].getGreen() - c[i].getGreen())),
							(int)Math.round(c[i].getBlue() + f * (c[i + 1].getBlue() - c[i].getBlue())));
					}
				}
				return null;	// NaN and values outside every range have no colour
			}
		};
	}
}

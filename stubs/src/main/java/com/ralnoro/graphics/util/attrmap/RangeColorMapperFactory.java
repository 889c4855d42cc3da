/*
 * Stand-in for the graphics toolkit's attribute maps (outside code): the members the project calls,
 * doing the work from the caller's input.
 */
package com.ralnoro.graphics.util.attrmap;

import com.ralnoro.graphics.styles.Style;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.text.ParsePosition;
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

	/**
	 * The mapper interpolates within the colour ramp of the range that holds a value; an open (infinite) range
	 * end is taken at the data's min or max. With colorSpectrumOverride the map's whole spectrum is spread over
	 * the data range from min to max instead. With a format a value is placed as the format shows it. A value
	 * that no range holds, NaN included, gets the style's colour for it (null without one).
	 */
	public static RangeColorMapper getInstance(final RangeAttributeMap map, final double min, final double max,
			final Style style, final boolean colorSpectrumOverride, final SASFormat format) {
		final double low = resolve(((AttributeMapRange)map.getRanges().firstElement()).getMin(), min, max);
		final double high = resolve(((AttributeMapRange)map.getRanges().lastElement()).getMax(), min, max);
		return new RangeColorMapper() {
			public Color getMappedColor(double value) {
				if (format != null && !Double.isNaN(value)) {
					Object shown = format.parseObject(format.format(value), new ParsePosition(0));
					value = shown instanceof Number ? ((Number)shown).doubleValue() : value;
				}
				if (colorSpectrumOverride && max > min) {
					value = low + (value - min) / (max - min) * (high - low);
				}
				for (Object o : map.getRanges()) {
					AttributeMapRange r = (AttributeMapRange)o;
					if (value >= r.getMin() && value <= r.getMax()) {
						Color[] c = ((RangeAttrBundle)r.getRangeAttrBundle()).getRangeColorModel().getColors();
						double from = resolve(r.getMin(), min, max), to = resolve(r.getMax(), min, max);
						if (c.length == 1 || to <= from) {
							return c[0];
						}
						double pos = Math.max(0, Math.min(1, (value - from) / (to - from))) * (c.length - 1);
						int i = Math.min((int)pos, c.length - 2);
						double f = pos - i;
						return new Color((int)Math.round(c[i].getRed() + f * (c[i + 1].getRed() - c[i].getRed())),
							(int)Math.round(c[i].getGreen() + f * (c[i + 1].getGreen() - c[i].getGreen())),
							(int)Math.round(c[i].getBlue() + f * (c[i + 1].getBlue() - c[i].getBlue())));
					}
				}
				return style == null ? null : style.getUnmappedColor();
			}
		};
	}

	/** An open range end is taken at the data's min (below) or max (above). */
	private static double resolve(double end, double min, double max) {
		return end == Double.NEGATIVE_INFINITY ? min : end == Double.POSITIVE_INFINITY ? max : end;
	}
}

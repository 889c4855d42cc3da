/*
 * Checks how attribute mappers turn numbers into colours. RangeAttrMapper reads a NumericPipe,
 * finds the AttributeMapRange holding each value and blends that range's colours, with
 * transparency applied as alpha; ContinuousRangeColorMapper exposes the spectrum of a mapper and
 * fails with the factory's messages. Empty maps and missing values give null colours.
 */
package com.ralnoro.graphics.common.attrmap;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.attrmap.AttributeMapRange;
import com.ralnoro.graphics.util.attrmap.CategorizationAttributeMap;
import com.ralnoro.graphics.util.attrmap.RangeAttrBundle;
import com.ralnoro.graphics.util.attrmap.RangeAttributeMap;
import com.ralnoro.graphics.util.attrmap.RangeColorMapperFactory;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class ColorMappersTest {

	/**
	 * NaN entries throw MissingValueException when read, and init reports the number of values.
	 */
	static NumericPipe values(double... v) {
		return new NumericPipe() {
			public double getValue(int i) throws MissingValueException {
				if (Double.isNaN(v[i])) throw MissingValueException.getDefaultMissingValueExeption();
				return v[i];
			}
			public void init(AInitAction init) { init.setValueCount(v.length); }
			public void reset(AResetAction reset) { }
			public Formatter getFormatter() { return null; }
		};
	}

	/**
	 * 0..10 blends black to white and 10..20 is solid blue.
	 */
	static RangeAttributeMap map() {
		RangeAttributeMap map = new RangeAttributeMap();
		map.addRange(new AttributeMapRange(0, 10, new RangeAttrBundle(new ColorModel(new Color[] {Color.BLACK, Color.WHITE}))));
		map.addRange(new AttributeMapRange(10, 20, new RangeAttrBundle(new ColorModel(new Color[] {Color.BLUE}))));
		return map;
	}

	@Test
	void transparencyBecomesAlpha() {
		// Transparency 0.25 gives alpha 255 * 0.75 = 191.25, kept as 191; a transparency of 0
		// returns the same Color instance, and null stays null.
		assertEquals(new Color(255, 0, 0, 191), AttrMapper.applyTransparency(Color.RED, 0.25));
		assertSame(Color.RED, AttrMapper.applyTransparency(Color.RED, 0));
		assertNull(AttrMapper.applyTransparency(null, 0.5));
	}

	@Test
	void numericValuesMapToColoursThroughTheRanges() throws Exception {
		RangeAttrMapper mapper = new RangeAttrMapper(map(), new Style());
		mapper.variable = values(0, 5, 15, Double.NaN);
		// A request outside 0..20 returns the NO_OVERLAP message instead of building a mapper; a
		// request that succeeds returns null.
		assertEquals(RangeColorMapperFactory.NO_OVERLAP, mapper.createColorMapper(50, 60));
		assertNull(mapper.getRangeColorMapper());
		assertNull(mapper.createColorMapper(0, 20));
		assertEquals(Color.BLACK, mapper.color.getValue(0));
		// 5 is halfway through the black-to-white range, which gives grey 128 on each channel.
		assertEquals(new Color(128, 128, 128), mapper.color.getValue(1));
		assertEquals(Color.BLUE, mapper.color.getValue(2));
		assertNull(mapper.color.getValue(3), "a missing value is mapped as NaN, which no range holds");
		mapper.setTransparency(0.5);
		// Transparency 0.5 gives blue with alpha 127.
		assertEquals(new Color(0, 0, 255, 127), mapper.color.getValue(2));

		ContinuousRangeColorMapper spectrum = new ContinuousRangeColorMapper(mapper, 0, 20);
		assertEquals(Color.BLUE, spectrum.getValue(12));
		// The spectrum joins the colours of all ranges in range order.
		assertArrayEquals(new Color[] {Color.BLACK, Color.WHITE, Color.BLUE}, spectrum.getColorSpectrumColors());
		AInitAction init = new AInitAction();
		spectrum.init(init);
		assertEquals(4, init.getValueCount(), "init reaches the mapped variable");
		// A mapper over an empty map fails at construction with the EMPTY_MAP message.
		RuntimeException e = assertThrows(RuntimeException.class,
			() -> new ContinuousRangeColorMapper(new RangeAttrMapper(new RangeAttributeMap(), null), 0, 1));
		assertEquals(RangeColorMapperFactory.EMPTY_MAP, e.getMessage());
		assertEquals(RangeColorMapperFactory.NO_OVERLAP, assertThrows(RuntimeException.class,
			() -> new ContinuousRangeColorMapper(mapper, 50, 60), "no stale mapper stands in for a failed one").getMessage());

		CategorizationAttrMapper categories = new CategorizationAttrMapper(new CategorizationAttributeMap(), new Style());
		categories.variable = values(1);
		// An empty categorisation map gives no colour for any value.
		assertNull(categories.color.getValue(0));
	}
}

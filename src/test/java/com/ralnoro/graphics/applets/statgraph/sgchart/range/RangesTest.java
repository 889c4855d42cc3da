/*
 * Checks the range types used by charts. OrdinalRange is built from parallel value and key arrays
 * and tested for ordering, pinned values and unions; SimpleBinnedRange for widening by whole bins;
 * RangeMerger for its combined output range and the events it sends.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class RangesTest {
	/**
	 * The values line up with the keys by index; the null at index 2 tests how missing values are
	 * handled.
	 */
	private static final Object[] VALUES = {"b", "a", null, "c"};
	private static final Object[] KEYS = {2.0, 1.0, 5.0, 3.0};

	@Test
	void ordinalRangeKeepsKeyOrDataOrderWithPinnedValues() {
		// By default the null is dropped and read order kept; with the false flag the values
		// follow their keys, a 1.0, b 2.0, c 3.0.
		assertEquals(Arrays.asList("b", "a", "c"), new OrdinalRange(VALUES, KEYS).getValues(), "read order by default");
		assertEquals(Arrays.asList("a", "b", "c"), new OrdinalRange(VALUES, KEYS, null, false).getValues());
		// With a missing-value label, the null is replaced by that label in its read position.
		assertEquals(Arrays.asList("b", "a", "Missing", "c"), new OrdinalRange(VALUES, KEYS, "Missing").getValues());

		OrdinalRange pinned = new OrdinalRange(VALUES, KEYS, null, true);
		pinned.setValuesAtStart(new Vector(Arrays.asList("c")));
		pinned.setValuesAtEnd(new Vector(Arrays.asList("a")));
		// After sorting, c is held at the start and a at the end, with b between them.
		pinned.sortValues();
		assertEquals(Arrays.asList("c", "b", "a"), pinned.getValues());

		OrdinalRange merged = new OrdinalRange(new Object[] {"x", "a"}, new Object[] {0.5, 1.0});
		assertTrue(merged.union(new OrdinalRange(VALUES, KEYS)));
		assertEquals(Arrays.asList("x", "a", "b", "c"), merged.getValues());
		// Only z is new; b is already present and is not repeated.
		assertTrue(merged.union(new DiscreteRange(new Vector(Arrays.asList("z", "b")))));
		assertEquals(Arrays.asList("x", "a", "b", "c", "z"), merged.getValues());
		assertEquals(merged.getValues(), ((OrdinalRange)merged.cloneRange()).getValues());
	}

	@Test
	void simpleBinnedRangeWidensByWholeBins() {
		// Bins are 10 wide; widening to -12..41 rounds out to multiples of 10, -20 and 50, giving
		// (50 - (-20)) / 10 = 7 bins.
		SimpleBinnedRange bins = new SimpleBinnedRange(10, 5, 25);
		assertEquals(3, bins.getNumBins());
		assertTrue(bins.union(new ContinuousRange(-12, 41)));
		assertEquals(-20, bins.getMin());
		assertEquals(50, bins.getMax());
		assertEquals(7, bins.getNumBins());
		assertEquals(new ContinuousRange(-20, 50), bins.getDual());

		assertTrue(bins.isMergeableBinnedRange(new SimpleBinnedRange(10, 55, 65)));
		assertFalse(bins.union(new SimpleBinnedRange(10, 7, 7)), "bins off the grid can't be merged");
		assertTrue(bins.union(new SimpleBinnedRange(10, 55, 65)));
		assertEquals(70, bins.getMax());
		assertTrue(new SimpleBinnedRange(0.1, 0.05, 0.35).toString().matches("\\{0\\.0-0\\.1, \\.\\.\\., .*-0\\.4\\}"),
			"a span of 2.9999... bins shows the four bins getNumBins counts");
	}

	@Test
	void rangeMergerKeepsTheUnionAndTellsItsListeners() {
		RangeMerger merger = new RangeMerger();
		List<String> events = new ArrayList<String>();
		// Each event is recorded as type:range, followed by >newRange when there is one.
		merger.addRangeChangeListener(e -> events.add(e.getType() + ":" + e.getRange() + (e.getNewRange() == null ? "" : ">" + e.getNewRange())));
		ContinuousRange low = new ContinuousRange(0, 5), high = new ContinuousRange(3, 9);
		merger.addInputRange(low);
		merger.addInputRange(high);
		// The reversed range (8,1) adds no event, so the output stays 0..9.
		merger.addInputRange(new ContinuousRange(8, 1));
		assertEquals(new ContinuousRange(0, 9), merger.getOutputRange());
		assertEquals(new ContinuousRange(0, 9), merger.getDataRange((byte)0));
		assertNull(merger.getDataRange((byte)1));

		// Replacing high (3..9) with -4..2 leaves the union with low, -4..5, and the later removal
		// of low narrows it to -4..2 before the removal of all inputs reports it.
		merger.rangeChanged(new RangeChangedEvent(this, RangeChangedEvent.REPLACED, high, (byte)0, new ContinuousRange(-4, 2)));
		assertEquals(new ContinuousRange(-4, 5), merger.getOutputRange());
		merger.removeInputRange(low);
		merger.removeAllInputRanges();
		assertTrue(merger.merge());
		assertNull(merger.getOutputRange());
		assertEquals(Arrays.asList("1:[0.0-5.0]", "3:[0.0-5.0]>[0.0-9.0]", "3:[0.0-9.0]>[-4.0-5.0]",
			"3:[-4.0-5.0]>[-4.0-2.0]", "2:[-4.0-2.0]"), events);

		// A discrete input followed by a continuous one makes merge fail.
		merger.addInputRange(new DiscreteRange(new Vector(Arrays.asList("a"))));
		merger.addInputRange(low);
		assertFalse(merger.merge(), "a continuous range can't join a discrete one");
	}
}

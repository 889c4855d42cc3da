/*
 * Keeps its bins as a private copy of the boundary array, so the extent runs from the first
 * boundary to the last. Two such ranges merge or compare equal only when their boundaries match
 * element for element.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

import java.util.Arrays;

/**
 * Bins of any width, given by their boundaries in increasing order.
 */
public class CustomBinnedRange extends BinnedRange {
    private double[] boundaries;

    public CustomBinnedRange(double[] boundaries) {
        this.boundaries = boundaries.clone();
    }

    public double getMin() {
        // An empty boundary array throws ArrayIndexOutOfBoundsException here and in getMax.
        return boundaries[0];
    }

    public double getMax() {
        return boundaries[boundaries.length - 1];
    }

    public void updateDual(boolean update) {
        // Whatever the flag, this always builds a new dual from the current extent and replaces
        // any dual that getDual cached.
        dual = new ContinuousRange(this);
    }

    public boolean contains(DataPoint point) {
        return false;
    }

    /**
     * Only the same bins can be merged.
     */
    public boolean union(DataRange range) {
        return range instanceof CustomBinnedRange && Arrays.equals(boundaries, ((CustomBinnedRange)range).boundaries);
    }

    public Object cloneRange() {
        CustomBinnedRange cbr = new CustomBinnedRange(boundaries);
        cbr.copyDR(this);
        return cbr;
    }

    public boolean equals(Object o) {
        return o instanceof CustomBinnedRange && equalDR((DataRange)o)
            && Arrays.equals(boundaries, ((CustomBinnedRange)o).boundaries);
    }

    public int hashCode() {
        return Arrays.hashCode(boundaries);
    }
}

/*
 * Represents a numeric interval by its minimum and maximum, built from or widened by another
 * continuous range or by a binned range's first and last bin edges. Any other kind of source gives
 * an invalid copy or a refused union. Equality compares validity and the exact bounds.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

/**
 * A range of numbers from a minimum to a maximum.
 */
public class ContinuousRange extends DataRange {
    private double min;
    private double max;

    public ContinuousRange(double min, double max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Takes the extent of a continuous or binned range.
     */
    public ContinuousRange(DataRange src) {
        // copyDR first takes validity from the source, and the final else branch may then clear
        // it.
        copyDR(src);
        if (src instanceof ContinuousRange) {
            min = ((ContinuousRange)src).min;
            max = ((ContinuousRange)src).max;
        } else if (src instanceof BinnedRange) {
            min = ((BinnedRange)src).getMin();
            max = ((BinnedRange)src).getMax();
        } else {
            // For example, a DiscreteRange or StubRange source leaves the bounds at their default
            // 0.0, giving [0.0-0.0] marked invalid.
            valid = false;
        }
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public void setMax(double max) {
        this.max = max;
    }

    /**
     * Widens this range to the extent of a continuous or binned range.
     */
    public boolean union(DataRange range) {
        double rmin, rmax;
        if (range instanceof ContinuousRange) {
            rmin = ((ContinuousRange)range).min;
            rmax = ((ContinuousRange)range).max;
        } else if (range instanceof BinnedRange) {
            rmin = ((BinnedRange)range).getMin();
            rmax = ((BinnedRange)range).getMax();
        } else {
            return false;
        }
        // The range only grows: for example, [2-5] merged with [0-3] becomes [0-5]. The validity
        // of neither range is consulted.
        min = Math.min(min, rmin);
        max = Math.max(max, rmax);
        return true;
    }

    public Object cloneRange() {
        return new ContinuousRange(this);
    }

    public boolean equals(Object o) {
        return o instanceof ContinuousRange && equalDR((DataRange)o)
            && min == ((ContinuousRange)o).min && max == ((ContinuousRange)o).max;
    }

    public int hashCode() {
        // Combines both bounds but leaves validity out, so ranges that differ only in validity
        // share a hash.
        return Double.hashCode(min) * 31 + Double.hashCode(max);
    }

    public String toString() {
        return "[" + min + "-" + max + "]";
    }
}

package com.ralnoro.graphics.applets.statgraph.sgchart.range;

/**
 * Base class of the data ranges: the extent of the values of one dimension of a plot.
 */
public abstract class DataRange {
    /**
     * false while the range holds no usable extent
     */
    protected boolean valid = true;

    /**
     * Widens this range to also hold the given range.
     * @return true if the range could be merged, false otherwise.
     */
    public abstract boolean union(DataRange range);

    /**
     * @return a copy of this range
     */
    public abstract Object cloneRange();

    public boolean isValid() {
        return valid;
    }

    /**
     * Copies the state shared by every range.
     */
    protected void copyDR(DataRange src) {
        valid = src.valid;
    }

    /**
     * Compares the state shared by every range.
     */
    protected boolean equalDR(DataRange r) {
        return r != null && valid == r.valid;
    }
}

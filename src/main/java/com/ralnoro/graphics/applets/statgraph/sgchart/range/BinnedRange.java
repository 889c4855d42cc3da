package com.ralnoro.graphics.applets.statgraph.sgchart.range;

/**
 * A range cut into bins. Its continuous dual is the range from the first bin's start to the last bin's end.
 */
public abstract class BinnedRange extends DataRange {
    protected DataRange dual;

    public DataRange getDual() {
        if (dual == null)
            dual = new ContinuousRange(this);
        return dual;
    }

    /**
     * @param update whether the dual keeps the exact data extent rather than the bin edges
     */
    public abstract void updateDual(boolean update);

    public abstract boolean contains(DataPoint point);

    public abstract double getMin();

    public abstract double getMax();
}

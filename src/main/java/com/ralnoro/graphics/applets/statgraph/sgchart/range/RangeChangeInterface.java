package com.ralnoro.graphics.applets.statgraph.sgchart.range;

/**
 * A source of range changes.
 */
public interface RangeChangeInterface {
    void addRangeChangeListener(RangeChangeListener l);

    void removeRangeChangeListener(RangeChangeListener l);
}

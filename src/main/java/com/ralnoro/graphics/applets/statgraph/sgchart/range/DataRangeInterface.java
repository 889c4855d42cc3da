package com.ralnoro.graphics.applets.statgraph.sgchart.range;

/**
 * A holder of one data range per dimension.
 */
public interface DataRangeInterface {
    DataRange getDataRange(byte dimension);
}

package com.ralnoro.graphics.applets.statgraph.sgchart.range;

/**
 * A point of data that a range may contain.
 */
public class DataPoint {
}

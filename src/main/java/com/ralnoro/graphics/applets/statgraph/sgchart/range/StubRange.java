package com.ralnoro.graphics.applets.statgraph.sgchart.range;

/**
 * A placeholder range that stands for a range not known yet; it takes in any range.
 */
public class StubRange extends DataRange {
    public boolean union(DataRange range) {
        return true;
    }

    public Object cloneRange() {
        return new StubRange();
    }
}

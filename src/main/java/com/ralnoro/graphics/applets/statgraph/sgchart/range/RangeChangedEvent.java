/*
 * Carries one range change to listeners: a type code, the dimension it applies to, the affected
 * range and, for a replacement, the range that takes its place. RangeMerger fires ADDED, REMOVED
 * or REPLACED events from merge, and its rangeChanged ignores events whose dimension differs from
 * its own before it edits its input list.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

import java.util.EventObject;

/**
 * This class is used to pass information about a DataRange that has been
 * added, removed, or modified to listeners implementing RangeChangeListener.
 */
public class RangeChangedEvent extends EventObject {
    public static final byte ADDED = 1;
    public static final byte REMOVED = 2;
    public static final byte REPLACED = 3;
    public static final byte CHANGED = 4;
    /**
     * Holds one of the four codes above; toString appends no label for any other value.
     */
    private byte type; // ADDED, REMOVED, REPLACED, or CHANGED
    private byte dimension;
    private DataRange range;
    private DataRange newRange;

    /**
     * Leaves newRange null, so getNewRange returns null and toString omits it; RangeMerger uses
     * this form for ADDED and REMOVED.
     */
    public RangeChangedEvent(Object source, byte type, DataRange range,
            byte dimension) {
        super(source);
        this.type = type;
        this.range = range;
        this.dimension = dimension;
    }

    public RangeChangedEvent(Object source, byte type, DataRange range,
            byte dimension, DataRange newRange) {
        super(source);
        this.type = type;
        this.range = range;
        this.dimension = dimension;
        this.newRange = newRange;
    }

    public String toString() {
        String str = "RCEvent[ range=" + range;
        switch (type) {
        case ADDED:
            str += " ADDED";
            break;
        case REMOVED:
            str += " REMOVED";
            break;
        case REPLACED:
            str += " REPLACED";
            break;
        case CHANGED:
            str += " CHANGED";
            break;
        }

        str += " dim=" + dimension;
        if (newRange != null)
            str += " newRange=" + newRange;
        str += "]";
        return str;
    }

    public byte getType() {
        return type;
    }

    /**
     * Widens the stored byte to int.
     */
    public int getDimension() {
        return dimension;
    }

    public DataRange getRange() {
        return range;
    }

    public DataRange getNewRange() {
        return newRange;
    }

}

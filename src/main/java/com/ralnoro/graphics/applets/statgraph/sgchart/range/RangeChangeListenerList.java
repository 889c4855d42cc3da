package com.ralnoro.graphics.applets.statgraph.sgchart.range;

import java.util.Vector;

/**
 * Collection of listeners for range changes.
 */
public class RangeChangeListenerList {
    private Vector list = new Vector();

    /**
     * Add a listener to the list; duplicates are ignored.
     */
    public void add(RangeChangeListener listener) {
        if (!list.contains(listener)) {
            list.addElement(listener);
        }
    }

    public void remove(RangeChangeListener listener) {
        list.removeElement(listener);
    }

    public int count() {
        return list.size();
    }

    /**
     * Notify every listener, over a snapshot of the list.
     */
    public void rangeChanged(RangeChangedEvent e) {
        Object[] safe = list.toArray();
        for (int i = 0; i < safe.length; i++) {
            ((RangeChangeListener) safe[i]).rangeChanged(e);
        }
    }
}

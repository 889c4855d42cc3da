package com.ralnoro.graphics.applets.statgraph.sgchart.range;

import java.util.EventListener;

/**
 * Listener for ranges that are added, removed, replaced or changed.
 */
public interface RangeChangeListener extends EventListener {
    void rangeChanged(RangeChangedEvent e);
}

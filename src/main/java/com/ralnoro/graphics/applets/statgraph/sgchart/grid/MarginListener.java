package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import java.util.EventListener;

/**
 * Listener for changes of the margins of a plot or an axis.
 */
public interface MarginListener extends EventListener {
    void marginChanged(MarginChangeEvent e);
}

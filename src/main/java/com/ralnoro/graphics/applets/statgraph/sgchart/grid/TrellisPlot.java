package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import javax.swing.JPanel;

/**
 * The container of a trellis: it holds the cell items and axes, which its trellis layout places.
 */
public class TrellisPlot extends JPanel {
    public TrellisPlot(TrellisLayout layout) {
        super(layout);
    }
}

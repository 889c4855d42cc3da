package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import javax.swing.border.EmptyBorder;

/**
 * Border for specifying the empty space around the plot of a cell.
 */
public class OuterPadBorder extends EmptyBorder {
    /**
     * Constructor to specify the sizes
     * @param top thickness
     * @param left thickness
     * @param bottom thickness
     * @param right thickness
     */
    public OuterPadBorder(int top, int left, int bottom, int right) {
        // An EmptyBorder paints nothing, so these thicknesses only reserve space in the insets.
        super(top, left, bottom, right);
    }
}

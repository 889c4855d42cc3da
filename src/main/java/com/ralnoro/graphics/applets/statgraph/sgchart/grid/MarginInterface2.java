package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import java.awt.Insets;

/**
 * Interface for grid axes setting for the inner margin to aid in calculating
 * the size for the inner margin extremes, or a first and second inner margin
 * proposed sizes.
 * This interface allows finding the preferred innner margin and 
 * setting an extended inner margin for 1D plots.
 */
public interface MarginInterface2 {

    /**
     * Returns the minor axis inner margin before any constraints are applied.
     */
    public Insets getPreferredInnerMargin2();

    /**
     * Sets the minor axis inner margin (the top or right one).
     * @param im Desired insets for the inner margins
     */
    public void setInnerMargin2(Insets im);
    
    /**
     * Returns the minor axis inner margin (the top or right one).
     */
    public Insets getInnerMargin2();


    /**
     * Set both the inner margins at the same time.
     * @param im inner margin (left side or top side)
     * @param im2 inner margin (right side or bottom side)
     */
    void setInnerMargins(Insets im, Insets im2);
}

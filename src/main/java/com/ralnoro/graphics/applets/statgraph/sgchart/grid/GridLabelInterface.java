package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import java.awt.Component;
import java.awt.Insets;

/**
 * Contract for plots that may show a grid label. hasGridLabel says whether one is wanted, and the
 * setters pass the widths and offsets used to place it.
 */
public interface GridLabelInterface {

    /**
     * Returns the margin between inner and outer.
     */
    Insets getGridLabelMargin();

    /**
     * Returns the plot has an grid axis that
     * it wants to show.
     */
    boolean hasGridLabel();
    
    /**
     * set the height of the row the left axis label is in
     * @param maxWidth height in device space
     */
    void setLeftGridLabelMaxWidth(double maxWidth);

    /**
     * set the height of the row the right axis label is in
     * @param maxWidth height in device space
     */
    void setRightGridLabelMaxWidth(double maxWidth);
    
    /**
     * set the offsets from the margins for where to set the grid label
     */
    void setGridLabelOffsets(int rowTop, int colLeft, int rowBottom, int colRight);

    void addGridLabelEntry(Component entry);
}

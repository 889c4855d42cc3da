package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import java.awt.Insets;

/**
 * An axis component placed by a trellis layout beside a cell or along the edge of the grid.
 */
public interface GridAxisInterface {
    /**
     * @return the room the axis wants around the cells: left/right for row axes, top/bottom for column axes
     */
    Insets getPreferredOuterMargin();

    /**
     * @return the distance the axis wants from its ends to the data area of the cells
     */
    Insets getPreferredInnerMargin();

    void setOuterMargin(Insets margin);

    /**
     * @param margin the distance from the axis ends to the data area of the cell
     */
    void setInnerMargin(Insets margin);
}

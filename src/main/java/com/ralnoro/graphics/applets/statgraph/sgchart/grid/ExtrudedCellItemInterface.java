package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import java.awt.Rectangle;

/**
 * A cell item drawn as a 3-D extruded plot. The regions are in the coordinates of the trellis container:
 * the outer region of a face is its whole area, the inner regions the data areas of its first and second axes.
 */
public interface ExtrudedCellItemInterface {
    Rectangle getFrontFaceOuterRegion();

    Rectangle getFrontFaceInnerRegion();

    Rectangle getFrontFaceInnerRegion2();

    Rectangle getBackFaceOuterRegion();

    Rectangle getBackFaceInnerRegion();

    Rectangle getBackFaceInnerRegion2();
}

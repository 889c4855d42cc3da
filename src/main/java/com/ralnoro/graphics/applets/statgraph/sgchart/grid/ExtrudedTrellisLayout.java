/*
 * Positions the axis components of a trellis of extruded (3D) cells, replacing the base trellis
 * layout's axis step while reusing its grid state. That state includes the visible window
 * (startRow, visibleRows, startColumn, visibleColumns), per-row and per-column outer and inner
 * margins, the header height, and the empty-cell and alignment flags. When shared grid axes exist,
 * one pass places the left and right row axes and a second pass places the top and bottom column
 * axes; each pass first collects the largest preferred margin so all axes on one side share one
 * thickness. Cells whose item exposes front and back face regions get axes hugging those faces:
 * left and bottom axes on the front face, right and top axes on the back face. Other cells fall
 * back to cell bounds and margins. Without grid axes, each cell's own four axes are placed around
 * its bounds, so cell bounds must already be set before this runs.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * Trellis layout for 3D extruded plots.
 */
public class ExtrudedTrellisLayout extends TrellisLayout {

    /**
     * Constructor of the layout. The hgap and vgap is between cells.
     * @param maxRows Maximum number of rows in the layout
     * @param maxColumns Maximum number of columns in the layout
     * @param hgap gap between horizontal (column) cells
     * @param vgap gap between vertical (row) cells
     */
    public ExtrudedTrellisLayout(int maxRows, int maxColumns, int hgap, int vgap) {
        super(maxRows, maxColumns, hgap, vgap);
    }

    /**
     * Layout the axes for the cells around the edge of the grid.
     * This routine is done in two parts for the rows and columns.
     * @param trellis The trellis which has the array of cells.
     */
    protected void layoutGridAxis(TrellisPlot trellis) {
        // Axis slot keys for getAxis in the per-cell branch below; adding 2 selects the opposite
        // side, so slot 1 is placed above a cell, 2 to its left, 3 below and 4 to its right.
        final int XAXIS = 1;
        final int YAXIS = 2;
        // A positive gridAxisCount means axes are shared along the grid's edges; otherwise each
        // cell carries its own axes, handled in the else branch.
        if (gridAxisCount > 0) {
            // Maxima over every visible row, so all left axes get one common width and all right
            // axes another, keeping their outer edges lined up down the grid. If no axis is
            // present on a side, its width stays 0.
            int maxWidthLeft = 0;
            int maxWidthRight = 0;
            //  find the maximums for the axes zones of the grid.
            for (int i = startRow; i < startRow + visibleRows; i++) {
                // The flag picks the side: true gives the axis whose preferred left inset is
                // measured and which is placed left of the row's first cell; false gives the one
                // placed right of the last cell.
                GridAxisInterface axis = (GridAxisInterface)getRowAxis(i, true);
                if (axis != null) {
                    Insets pam = axis.getPreferredOuterMargin();
                    maxWidthLeft = Math.max(maxWidthLeft, pam.left);
                }
                axis = (GridAxisInterface)getRowAxis(i, false);
                if (axis != null) {
                    Insets pam = axis.getPreferredOuterMargin();
                    maxWidthRight = Math.max(maxWidthRight, pam.right);
                }
            }
            //  go through each row and place the left and right axes of that row
            for (int i = startRow; i < startRow + visibleRows; i++) {
                TrellisGridCell cell;
                // With skipEmptyCells the left axis attaches to the row's first non-empty visible
                // column, so a row with leading empty cells still gets its axis next to a drawn
                // plot; otherwise it attaches to the first visible column.
                if (skipEmptyCells) {
                    int firstCol = getFirstNonEmptyColumn(startColumn, visibleColumns, i);
                    cell = getCell(i, firstCol);
                } else {
                    cell = getCell(i, startColumn);
                }
                Rectangle r = cell.getBounds();
                GridAxisInterface axis = (GridAxisInterface)getRowAxis(i, true);
                if (axis != null) {
                    Insets pam = axis.getPreferredOuterMargin();
                    int xShift = 0;
                    // With alignment value 0, the flat-cell axis is shifted right by the first
                    // visible column's left outer margin, so its right edge lands at r.x plus that
                    // margin instead of at the cell's left edge.
                    if (externalAxesAlignment == 0) {
                        xShift = getColOM(startColumn).left;
                    }
                    Component item = cell.getItem();
                    // Extruded items get axes placed against their drawn faces rather than the
                    // cell rectangle; the row outer margins and xShift are not used on this path.
                    if (item instanceof ExtrudedCellItemInterface) {
                        // Negative preferred insets are clamped to 0, so the axis is never shorter
                        // than the face it labels.
                        int top = Math.max(0, pam.top);
                        int bottom = Math.max(0, pam.bottom);
                        Rectangle or = ((ExtrudedCellItemInterface)item).getFrontFaceOuterRegion();
                        Rectangle ir = ((ExtrudedCellItemInterface)item).getFrontFaceInnerRegion();
                        // Example: front outer region (100, 50, 200, 150), maxWidthLeft 40, top 5
                        // and bottom 8 give axis bounds (60, 45, 40, 163), flush against the
                        // face's left edge and overhanging it by 5 above and 8 below.
                        Rectangle ir2 = ((ExtrudedCellItemInterface)item).getFrontFaceInnerRegion2();
                        ((Component)axis).setBounds(or.x - maxWidthLeft, or.y - top, 
                                maxWidthLeft, or.height + top + bottom);
                        // The outer margin records that overhang, so the axis knows which part of
                        // its height lies beyond the face.
                        axis.setOuterMargin(new Insets(top, 0, bottom, 0));
                        if (axis instanceof GridAxisInterface2) {
                            // Inner margins are the gaps between the face's outer and inner
                            // regions: with an inner region at y 60 and height 120 inside the
                            // outer region above, top is 60 - 50 = 10 and bottom is 50 + 150 - 60
                            // - 120 = 20. A mirrored axis measures against the second inner region
                            // instead.
                            if (((GridAxisInterface2)axis).isMirror()) {
                                axis.setInnerMargin(new Insets(ir2.y - or.y, 0, 
                                    or.y + or.height - ir2.y - ir2.height, 0));
                            }
                            else {
                                axis.setInnerMargin(new Insets(ir.y - or.y, 0, 
                                    or.y + or.height - ir.y - ir.height, 0));
                            }
                        }
                        else {
                            axis.setInnerMargin(new Insets(ir.y - or.y, 0, 
                                or.y + or.height - ir.y - ir.height, 0));
                        }
                    }
                    else {
                        // For flat cells the overhang is at least the row's outer margin, so an
                        // axis whose preferred insets are smaller still spans the row's margins.
                        int top = Math.max(getRowOM(i).top, pam.top);
                        // Example: cell (100, 30, 200, 180), header height 20, row outer top 10
                        // and bottom 12, preferred top 6 and bottom 15 give top 10 and bottom 15.
                        // Then y = 30 + 20 + 10 - 10 = 50 and height = 180 - 20 + 10 + 15 - 10 -
                        // 12 = 163, so the header band is excluded and the axis reaches 3 past the
                        // cell's bottom edge.
                        int bottom = Math.max(getRowOM(i).bottom, pam.bottom);
                        ((Component)axis).setBounds(r.x - maxWidthLeft + xShift, r.y + maxCellHeaderHeight + getRowOM(i).top - top, 
                            maxWidthLeft, r.height - maxCellHeaderHeight + top + bottom - getRowOM(i).top - getRowOM(i).bottom);
                        axis.setOuterMargin(new Insets(top, 0, bottom, 0));
                        if (axis instanceof GridAxisInterface2) {
                            if (((GridAxisInterface2)axis).isMirror()) {
                                // On the left side a mirrored axis takes the row's second inner
                                // margin and an unmirrored one the first; the flat right side
                                // below reverses this.
                                axis.setInnerMargin(new Insets(getRowIM2(i).top, 0, getRowIM2(i).bottom, 0));
                            }
                            else {
                                axis.setInnerMargin(new Insets(getRowIM(i).top, 0, getRowIM(i).bottom, 0));
                            }
                        }
                        else {
                            axis.setInnerMargin(new Insets(getRowIM(i).top, 0, getRowIM(i).bottom, 0));
                        }
                    }
                }
                
                // The right axis attaches to the last non-empty visible column when skipping empty
                // cells, otherwise to the last visible column.
                if (skipEmptyCells) {
                    int lastCol = getLastNonEmptyColumn(startColumn, visibleColumns, i);
                    cell = getCell(i, lastCol);
                } else {
                    cell = getCell(i, startColumn + visibleColumns - 1);
                }
                r = cell.getBounds();
                axis = (GridAxisInterface)getRowAxis(i, false);
                if (axis != null) {
                    Insets pam = axis.getPreferredOuterMargin();
                    int xShift = 0;
                    if (externalAxesAlignment == 0) {
                        // Here the shift comes from the last visible column's right outer margin
                        // and is subtracted, moving the axis left so its left edge sits that
                        // margin inside the cell's right edge.
                        xShift = getColOM(startColumn + visibleColumns - 1).right;
                    }
                    Component item = cell.getItem();
                    if (item instanceof ExtrudedCellItemInterface) {
                        int top = Math.max(0, pam.top);
                        int bottom = Math.max(0, pam.bottom);
                        // Right axes hug the back face. Unlike the left side, ir holds the back
                        // face's second inner region and ir2 its first, so an unmirrored right
                        // axis measures against the second region and a mirrored one against the
                        // first.
                        Rectangle or = ((ExtrudedCellItemInterface)item).getBackFaceOuterRegion();
                        Rectangle ir = ((ExtrudedCellItemInterface)item).getBackFaceInnerRegion2();
                        // The axis starts at the back face's right edge, or.x + or.width, and
                        // takes the shared right width.
                        Rectangle ir2 = ((ExtrudedCellItemInterface)item).getBackFaceInnerRegion();
                        ((Component)axis).setBounds(or.x + or.width, or.y - top, 
                                maxWidthRight, or.height + top + bottom);
                        axis.setOuterMargin(new Insets(top, 0, bottom, 0));
                        if (axis instanceof GridAxisInterface2) {
                            if (((GridAxisInterface2)axis).isMirror()) {
                                axis.setInnerMargin(new Insets(ir2.y - or.y, 0, 
                                    or.y + or.height - ir2.y - ir2.height, 0));
                            }
                            else {
                                axis.setInnerMargin(new Insets(ir.y - or.y, 0, 
                                    or.y + or.height - ir.y - ir.height, 0));
                            }
                        }
                        else {
                            axis.setInnerMargin(new Insets(ir.y - or.y, 0, 
                                or.y + or.height - ir.y - ir.height, 0));
                        }
                    }
                    else {
                        // Same vertical span arithmetic as the flat left case, with the axis
                        // starting at the cell's right edge less the shift.
                        int top = Math.max(getRowOM(i).top, pam.top);
                        int bottom = Math.max(getRowOM(i).bottom, pam.bottom);
                        ((Component)axis).setBounds(r.x + r.width - xShift, r.y + maxCellHeaderHeight + getRowOM(i).top - top, 
                            maxWidthRight, r.height - maxCellHeaderHeight + top + bottom - getRowOM(i).top - getRowOM(i).bottom);
                        axis.setOuterMargin(new Insets(top, 0, bottom, 0));
                        if (axis instanceof GridAxisInterface2) {
                            //  right side for mirrored is inside margin
                            if (((GridAxisInterface2)axis).isMirror()) {
                                axis.setInnerMargin(new Insets(getRowIM(i).top, 0, getRowIM(i).bottom, 0));
                            }
                            else {
                                axis.setInnerMargin(new Insets(getRowIM2(i).top, 0, getRowIM2(i).bottom, 0));
                            }
                        }
                        else {
                            axis.setInnerMargin(new Insets(getRowIM(i).top, 0, getRowIM(i).bottom, 0));
                        }
                    }
                }
            }
            // The column pass parallels the row pass: collect the tallest preferred top and bottom
            // insets, so all top axes share one height and all bottom axes another.
            int maxHeightTop = 0;
            int maxHeightBottom = 0;
            //  now process columns but only on top and bottom sides
            //  find maximum for the axes zones of the grid.
            for (int j = startColumn; j < startColumn + visibleColumns; j++) {
                // For columns the flag reads the other way round: false is the axis measured by
                // its top inset and placed above the column, true the one placed below.
                GridAxisInterface axis = (GridAxisInterface)getColumnAxis(j, false);
                if (axis != null) {
                    Insets pam = axis.getPreferredOuterMargin();
                    maxHeightTop = Math.max(maxHeightTop, pam.top);
                }
                axis = (GridAxisInterface)getColumnAxis(j, true);
                if (axis != null) {
                    Insets pam = axis.getPreferredOuterMargin();
                    maxHeightBottom = Math.max(maxHeightBottom, pam.bottom);
                }
            }
            //  go through each column and place top and bottom corresponding to that column
            for (int j = startColumn; j < startColumn + visibleColumns; j++) {
                TrellisGridCell cell;
                // The top axis attaches to the column's first non-empty visible row when skipping
                // empty cells, else to the first visible row.
                if (skipEmptyCells) {
                    int firstRow = getFirstNonEmptyRow(startRow, visibleRows, j);
                    cell = getCell(firstRow, j);
                } else {
                    cell = getCell(startRow, j);
                }
                Rectangle r = cell.getBounds();
                GridAxisInterface axis = (GridAxisInterface)getColumnAxis(j, false);
                if (axis != null) {
                    Insets pam = axis.getPreferredOuterMargin();
                    int yShift = 0;
                    // The downward shift by the first row's top outer margin applies only with
                    // alignment 0 and no cell headers.
                    if (externalAxesAlignment == 0 && maxCellHeaderHeight == 0) {
                        yShift = getRowOM(startRow).top;
                    }
                    Component item = cell.getItem();
                    if (item instanceof ExtrudedCellItemInterface) {
                        // Top axes hug the back face with the same assignment as the right side:
                        // ir is the back face's second inner region and ir2 its first.
                        Rectangle or = ((ExtrudedCellItemInterface)item).getBackFaceOuterRegion();
                        Rectangle ir = ((ExtrudedCellItemInterface)item).getBackFaceInnerRegion2();
                        Rectangle ir2 = ((ExtrudedCellItemInterface)item).getBackFaceInnerRegion();
                        // Horizontal overhang beyond the face is clamped to 0; the axis width is
                        // the face width plus both overhangs, e.g. face width 200 with left 4 and
                        // right 6 gives 210 starting at or.x - 4.
                        int left = Math.max(0, pam.left);
                        // Without cell headers the axis sits directly on the back face's top edge;
                        // with headers it sits above the cell's top edge, leaving the header band
                        // between them.
                        int right = Math.max(0, pam.right);
                        //  now see if cell headers were skipped cause if we have
                        //  a single level column axis we want that
                        //  one rather than the cell header as the top most
                        //
                        if (maxCellHeaderHeight == 0) {
                            ((Component)axis).setBounds(or.x - left, 
                                or.y - maxHeightTop, 
                                or.width + left + right, maxHeightTop);
                        }
                        else {
                            ((Component)axis).setBounds(or.x - left, 
                                    r.y - maxHeightTop, 
                                    or.width + left + right, maxHeightTop);
                        }
                        axis.setOuterMargin(new Insets(0, left, 0, right));
                        //  handle inner margin, careful for mirrored
                        //  or not depending on left or right side
                        if (axis instanceof GridAxisInterface2) {
                            if (((GridAxisInterface2)axis).isMirror()) {
                                // Horizontal inner margins are the left and right gaps between the
                                // face's outer region and the chosen inner region; mirroring
                                // selects ir2.
                                axis.setInnerMargin(new Insets(0, ir2.x - or.x, 0, 
                                    or.x + or.width - ir2.x - ir2.width));
                            }
                            else {
                                axis.setInnerMargin(new Insets(0, ir.x - or.x, 0, 
                                    or.x + or.width - ir.x - ir.width));
                            }
                        }
                        else {
                            axis.setInnerMargin(new Insets(0, ir.x - or.x, 0, 
                                or.x + or.width - ir.x - ir.width));
                        }
                    }
                    else {
                        // For a flat top axis the overhang is at least the column's outer margin.
                        // Its left edge is r.x + colOM.left - left, so a column outer left of 10
                        // with preferred 14 starts the axis 4 pixels left of the cell.
                        int left = Math.max(getColOM(j).left, pam.left);
                        int right = Math.max(getColOM(j).right, pam.right);
                        ((Component)axis).setBounds(r.x + getColOM(j).left - left, 
                                r.y - maxHeightTop + yShift,
                                r.width + left + right - getColOM(j).left - getColOM(j).right, maxHeightTop);
                        axis.setOuterMargin(new Insets(0, left, 0, right));
                        if (axis instanceof GridAxisInterface2) {
                            //  top side, for mirrored, it is the first inner margin
                            if (((GridAxisInterface2)axis).isMirror()) {
                                axis.setInnerMargin(new Insets(0, getColIM(j).left, 0, getColIM(j).right));
                            }
                            else {
                                axis.setInnerMargin(new Insets(0, getColIM2(j).left, 0, getColIM2(j).right));
                            }
                        }
                        else {
                            axis.setInnerMargin(new Insets(0, getColIM(j).left, 0, getColIM(j).right));
                        }
                    }
                }


                // The bottom axis attaches to the column's last non-empty visible row when
                // skipping empty cells, else to the last visible row.
                if (skipEmptyCells) {
                    int lastRow = getLastNonEmptyRow(startRow, visibleRows, j);
                    cell = getCell(lastRow, j);
                } else {
                    cell = getCell(startRow + visibleRows - 1, j);
                }
                r = cell.getBounds();
                axis = (GridAxisInterface)getColumnAxis(j, true);
                if (axis != null) {
                    Insets pam = axis.getPreferredOuterMargin();
                    int yShift = 0;
                    // Unlike the top, this shift does not depend on the header height; it lifts
                    // the flat axis by the last row's bottom outer margin.
                    if (externalAxesAlignment == 0) {
                        yShift = getRowOM(startRow + visibleRows - 1).bottom;
                    }
                    Component item = cell.getItem();
                    if (item instanceof ExtrudedCellItemInterface) {
                        // Bottom axes hug the front face in the same order as the left axis:
                        // unmirrored measures against the first inner region, mirrored against the
                        // second.
                        Rectangle or = ((ExtrudedCellItemInterface)item).getFrontFaceOuterRegion();
                        Rectangle ir = ((ExtrudedCellItemInterface)item).getFrontFaceInnerRegion();
                        Rectangle ir2 = ((ExtrudedCellItemInterface)item).getFrontFaceInnerRegion2();
                        int left = Math.max(0, pam.left);
                        int right = Math.max(0, pam.right);
                        ((Component)axis).setBounds(or.x - left, or.y + or.height, 
                                or.width + left + right, maxHeightBottom);
                        axis.setOuterMargin(new Insets(0, left, 0, right));
                        //  handle inner margin, careful for mirrored
                        //  or not depending on left or right side
                        if (axis instanceof GridAxisInterface2) {
                            //  bottom side mirrored is inner 2
                            if (((GridAxisInterface2)axis).isMirror()) {
                                axis.setInnerMargin(new Insets(0, ir2.x - or.x, 0, 
                                    or.x + or.width - ir2.x - ir2.width));
                            }
                            else {
                                axis.setInnerMargin(new Insets(0, ir.x - or.x, 0, 
                                    or.x + or.width - ir.x - ir.width));
                            }
                        }
                        else {
                            axis.setInnerMargin(new Insets(0, ir.x - or.x, 0, 
                                or.x + or.width - ir.x - ir.width));
                        }
                    }
                    else {
                        int left = Math.max(getColOM(j).left, pam.left);
                        int right = Math.max(getColOM(j).right, pam.right);
                        ((Component)axis).setBounds(r.x + getColOM(j).left - left, 
                                r.y + r.height - yShift,
                                r.width + left + right - getColOM(j).left - getColOM(j).right, maxHeightBottom);
                        axis.setOuterMargin(new Insets(0, left, 0, right));
                        if (axis instanceof GridAxisInterface2) {
                            //  bottom side, for mirrored, it is inner 2
                            if (((GridAxisInterface2)axis).isMirror()) {
                                axis.setInnerMargin(new Insets(0, getColIM2(j).left, 0, getColIM2(j).right));
                            }
                            else {
                                axis.setInnerMargin(new Insets(0, getColIM(j).left, 0, getColIM(j).right));
                            }
                        }
                        else {
                            axis.setInnerMargin(new Insets(0, getColIM(j).left, 0, getColIM(j).right));
                        }
                    }
                }
            }
        } else {
            // Per-cell branch: every visible cell gets up to four of its own axes, each sized from
            // its own preferred margin instead of a shared maximum, and only the first inner
            // margins are used.
            for (int i = startRow; i < startRow + visibleRows; i++) {
                for (int j = startColumn; j < startColumn + visibleColumns; j++) {
                    Rectangle r = getCell(i, j).getBounds();
                    // Slot 1 goes above the cell, as tall as its preferred top inset, with
                    // horizontal overhang computed as in the flat top-axis case.
                    GridAxisInterface axis = (GridAxisInterface)getCell(i, j).getAxis(XAXIS);
                    if (axis != null) {
                        Insets pam = axis.getPreferredOuterMargin();
                        int left = Math.max(getColOM(j).left, pam.left);
                        int right = Math.max(getColOM(j).right, pam.right);
                        ((Component)axis).setBounds(r.x + getColOM(j).left - left, 
                                r.y - pam.top, r.width + left + right - getColOM(j).left - getColOM(j).right, pam.top);
                        axis.setOuterMargin(new Insets(0, left, 0, right));
                        axis.setInnerMargin(new Insets(0, getColIM(j).left, 0, getColIM(j).right));
                    }
                    
                    // Slot 2 goes left of the cell, as wide as its preferred left inset, with the
                    // same vertical span and header exclusion as a flat left grid axis.
                    axis = (GridAxisInterface)getCell(i, j).getAxis(YAXIS);
                    if (axis != null) {
                        Insets pam = axis.getPreferredOuterMargin();
                        int top = Math.max(getRowOM(i).top, pam.top);
                        int bottom = Math.max(getRowOM(i).bottom, pam.bottom);
                        ((Component)axis).setBounds(r.x - pam.left, r.y + maxCellHeaderHeight + getRowOM(i).top - top, 
                            pam.left, r.height - maxCellHeaderHeight + top + bottom - getRowOM(i).top - getRowOM(i).bottom);
                        axis.setOuterMargin(new Insets(top, 0, bottom, 0));
                        axis.setInnerMargin(new Insets(getRowIM(i).top, 0, getRowIM(i).bottom, 0));
                    }
                    
                    // Slot 3 goes below the cell, starting at its bottom edge and as tall as its
                    // preferred bottom inset.
                    axis = (GridAxisInterface)getCell(i, j).getAxis(XAXIS + 2);
                    if (axis != null) {
                        Insets pam = axis.getPreferredOuterMargin();
                        int left = Math.max(getColOM(j).left, pam.left);
                        int right = Math.max(getColOM(j).right, pam.right);
                        ((Component)axis).setBounds(r.x + getColOM(j).left - left, 
                                r.y + r.height, r.width + left + right - getColOM(j).left - getColOM(j).right, pam.bottom);
                        axis.setOuterMargin(new Insets(0, left, 0, right));
                        axis.setInnerMargin(new Insets(0, getColIM(j).left, 0, getColIM(j).right));
                    }
                    
                    // Slot 4 goes right of the cell, starting at its right edge and as wide as its
                    // preferred right inset.
                    axis = (GridAxisInterface)getCell(i, j).getAxis(YAXIS + 2);
                    if (axis != null) {
                        Insets pam = axis.getPreferredOuterMargin();
                        int top = Math.max(getRowOM(i).top, pam.top);
                        int bottom = Math.max(getRowOM(i).bottom, pam.bottom);
                        ((Component)axis).setBounds(r.x + r.width, r.y + maxCellHeaderHeight + getRowOM(i).top - top, 
                            pam.right, r.height - maxCellHeaderHeight + top + bottom - getRowOM(i).top - getRowOM(i).bottom);
                        axis.setOuterMargin(new Insets(top, 0, bottom, 0));
                        axis.setInnerMargin(new Insets(getRowIM(i).top, 0, getRowIM(i).bottom, 0));
                    }
                }
            }
        }
    }
}

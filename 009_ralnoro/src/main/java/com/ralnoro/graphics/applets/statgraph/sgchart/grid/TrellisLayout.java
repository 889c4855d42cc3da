package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

/**
 * Layout of a trellis: a grid of cells of equal size, with the axes of the grid on its edges (one per row on the
 * left and right, one per column on the top and bottom) when gridAxisCount is above 0, or up to four axes around
 * each cell otherwise. The cells and axes are registered with the layout and added to its TrellisPlot container.
 */
public class TrellisLayout implements LayoutManager {
    protected int maxRows;
    protected int maxColumns;
    protected int hgap;
    protected int vgap;
    protected int gridAxisCount = 0;
    protected int startRow = 0;
    protected int visibleRows = 0;
    protected int startColumn = 0;
    protected int visibleColumns = 0;
    protected int externalAxesAlignment = 0;
    protected int maxCellHeaderHeight = 0;
    protected boolean skipEmptyCells = false;

    private TrellisGridCell[][] cells;
    // [row][0] left, [row][1] right; [column][0] top, [column][1] bottom
    private Object[][] rowAxes;
    private Object[][] columnAxes;
    private static final Insets NONE = new Insets(0, 0, 0, 0);

    public TrellisLayout(int maxRows, int maxColumns, int hgap, int vgap) {
        this.maxRows = maxRows;
        this.maxColumns = maxColumns;
        this.hgap = hgap;
        this.vgap = vgap;
        cells = new TrellisGridCell[maxRows][maxColumns];
        rowAxes = new Object[maxRows][2];
        columnAxes = new Object[maxColumns][2];
    }

    /**
     * Puts a plot into a cell; the grid shows the rows and columns up to the last one holding a plot.
     */
    public TrellisGridCell setCell(int row, int column, Component item) {
        getCell(row, column).setItem(item);
        visibleRows = Math.max(visibleRows, row + 1);
        visibleColumns = Math.max(visibleColumns, column + 1);
        return cells[row][column];
    }

    public TrellisGridCell getCell(int row, int column) {
        if (cells[row][column] == null)
            cells[row][column] = new TrellisGridCell();
        return cells[row][column];
    }

    /**
     * @param left true for the axis on the left edge of the row, false for the right one
     */
    public void setRowAxis(int row, boolean left, Component axis) {
        rowAxes[row][left ? 0 : 1] = axis;
    }

    public Object getRowAxis(int row, boolean left) {
        return rowAxes[row][left ? 0 : 1];
    }

    /**
     * @param bottom true for the axis below the column, false for the one above it
     */
    public void setColumnAxis(int column, boolean bottom, Component axis) {
        columnAxes[column][bottom ? 1 : 0] = axis;
    }

    public Object getColumnAxis(int column, boolean bottom) {
        return columnAxes[column][bottom ? 1 : 0];
    }

    /**
     * @param count the number of grid axes; 0 places the axes of each cell around it
     */
    public void setGridAxisCount(int count) {
        gridAxisCount = count;
    }

    public void setSkipEmptyCells(boolean skip) {
        skipEmptyCells = skip;
    }

    public int getFirstNonEmptyColumn(int start, int count, int row) {
        for (int j = start; j < start + count; j++)
            if (getCell(row, j).getItem() != null)
                return j;
        return start;
    }

    public int getLastNonEmptyColumn(int start, int count, int row) {
        for (int j = start + count - 1; j >= start; j--)
            if (getCell(row, j).getItem() != null)
                return j;
        return start + count - 1;
    }

    public int getFirstNonEmptyRow(int start, int count, int column) {
        for (int i = start; i < start + count; i++)
            if (getCell(i, column).getItem() != null)
                return i;
        return start;
    }

    public int getLastNonEmptyRow(int start, int count, int column) {
        for (int i = start + count - 1; i >= start; i--)
            if (getCell(i, column).getItem() != null)
                return i;
        return start + count - 1;
    }

    // Outer and inner margins of the rows and columns; this layout keeps none.
    public Insets getRowOM(int row) { return NONE; }
    public Insets getRowIM(int row) { return NONE; }
    public Insets getRowIM2(int row) { return NONE; }
    public Insets getColOM(int column) { return NONE; }
    public Insets getColIM(int column) { return NONE; }
    public Insets getColIM2(int column) { return NONE; }

    /**
     * The room the axes take around the grid (grid axes) or around each cell (cell axes).
     */
    private Insets axisZone() {
        Insets zone = new Insets(0, 0, 0, 0);
        for (int i = startRow; i < startRow + visibleRows; i++) {
            for (int j = startColumn; j < startColumn + visibleColumns; j++) {
                Object[] axes = gridAxisCount > 0
                    ? new Object[] {getColumnAxis(j, false), getRowAxis(i, true),
                        getColumnAxis(j, true), getRowAxis(i, false)}
                    : new Object[] {getCell(i, j).getAxis(1), getCell(i, j).getAxis(2), getCell(i, j).getAxis(3), getCell(i, j).getAxis(4)};
                Insets p;
                if (axes[0] != null) { p = ((GridAxisInterface)axes[0]).getPreferredOuterMargin(); zone.top = Math.max(zone.top, p.top); }
                if (axes[1] != null) { p = ((GridAxisInterface)axes[1]).getPreferredOuterMargin(); zone.left = Math.max(zone.left, p.left); }
                if (axes[2] != null) { p = ((GridAxisInterface)axes[2]).getPreferredOuterMargin(); zone.bottom = Math.max(zone.bottom, p.bottom); }
                if (axes[3] != null) { p = ((GridAxisInterface)axes[3]).getPreferredOuterMargin(); zone.right = Math.max(zone.right, p.right); }
            }
        }
        return zone;
    }

    /**
     * Sizes the cells evenly in the room the axes leave, then places the axes.
     */
    public void layoutContainer(Container parent) {
        if (visibleRows == 0 || visibleColumns == 0)
            return;
        Insets in = parent.getInsets();
        Insets zone = axisZone();
        int width = parent.getWidth() - in.left - in.right;
        int height = parent.getHeight() - in.top - in.bottom;
        int perCell = gridAxisCount > 0 ? 0 : 1;
        int outerH = gridAxisCount > 0 ? zone.left + zone.right : 0;
        int outerV = gridAxisCount > 0 ? zone.top + zone.bottom : 0;
        int cellW = (width - outerH - hgap * (visibleColumns - 1)) / visibleColumns;
        int cellH = (height - outerV - vgap * (visibleRows - 1)) / visibleRows;
        for (int i = startRow; i < startRow + visibleRows; i++) {
            for (int j = startColumn; j < startColumn + visibleColumns; j++) {
                int x = in.left + (outerH > 0 ? zone.left : 0) + (j - startColumn) * (cellW + hgap);
                int y = in.top + (outerV > 0 ? zone.top : 0) + (i - startRow) * (cellH + vgap);
                Rectangle r = new Rectangle(x + perCell * zone.left, y + perCell * zone.top,
                    cellW - perCell * (zone.left + zone.right), cellH - perCell * (zone.top + zone.bottom));
                TrellisGridCell cell = getCell(i, j);
                cell.setBounds(r);
                if (cell.getItem() != null)
                    cell.getItem().setBounds(r);
            }
        }
        layoutGridAxis((TrellisPlot)parent);
    }

    /**
     * Places the axes of the grid or of each cell; the layouts of the different kinds of cell plots do this.
     */
    protected void layoutGridAxis(TrellisPlot trellis) {
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return new Dimension(100 * Math.max(1, visibleColumns), 100 * Math.max(1, visibleRows));
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }
}

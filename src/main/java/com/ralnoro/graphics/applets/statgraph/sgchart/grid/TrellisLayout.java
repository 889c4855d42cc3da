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

    // Outer, inner and second inner margins of the rows and columns, worked out from the axes in them.
    public Insets getRowOM(int row) { return margins(true, row)[0]; }
    public Insets getRowIM(int row) { return margins(true, row)[1]; }
    public Insets getRowIM2(int row) { return margins(true, row)[2]; }
    public Insets getColOM(int column) { return margins(false, column)[0]; }
    public Insets getColIM(int column) { return margins(false, column)[1]; }
    public Insets getColIM2(int column) { return margins(false, column)[2]; }

    /**
     * The largest preferred outer and inner margins of the axes of a row (left and right) or column (top and
     * bottom). An axis's inner margin counts where the axis reads it: with grid axes, mirrored left and bottom
     * axes and unmirrored right and top axes that can be mirrored (GridAxisInterface2) read the second one.
     */
    private Insets[] margins(boolean row, int index) {
        Insets[] m = {new Insets(0, 0, 0, 0), new Insets(0, 0, 0, 0), new Insets(0, 0, 0, 0)};
        int count = gridAxisCount > 0 ? 1 : row ? visibleColumns : visibleRows;
        for (int n = 0; n < count; n++) {
            for (int side = 0; side < 2; side++) {
                Object axis = gridAxisCount > 0 ? (row ? rowAxes : columnAxes)[index][side]
                    : row ? getCell(index, startColumn + n).getAxis(2 + 2 * side) : getCell(startRow + n, index).getAxis(1 + 2 * side);
                if (axis == null)
                    continue;
                boolean second = gridAxisCount > 0 && axis instanceof GridAxisInterface2
                    && ((GridAxisInterface2)axis).isMirror() == (side == (row ? 0 : 1));
                grow(m[0], ((GridAxisInterface)axis).getPreferredOuterMargin());
                grow(m[second ? 2 : 1], ((GridAxisInterface)axis).getPreferredInnerMargin());
            }
        }
        return m;
    }

    private static void grow(Insets m, Insets p) {
        m.set(Math.max(m.top, p.top), Math.max(m.left, p.left), Math.max(m.bottom, p.bottom), Math.max(m.right, p.right));
    }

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

    /**
     * Cells of equal size, each big enough for its plot's preferred size, its row's and column's outer margins
     * and the cell header, with the gaps and the room of the axes around them.
     */
    public Dimension preferredLayoutSize(Container parent) {
        Insets in = parent.getInsets();
        Insets zone = axisZone();
        int cellW = 0;
        int cellH = 0;
        for (int i = startRow; i < startRow + visibleRows; i++) {
            for (int j = startColumn; j < startColumn + visibleColumns; j++) {
                Component item = getCell(i, j).getItem();
                Dimension d = item == null ? new Dimension() : item.getPreferredSize();
                Insets colOM = getColOM(j), rowOM = getRowOM(i);
                cellW = Math.max(cellW, d.width + colOM.left + colOM.right);
                cellH = Math.max(cellH, d.height + maxCellHeaderHeight + rowOM.top + rowOM.bottom);
            }
        }
        // grid axes stand once around the grid, cell axes around each cell
        int zoneColumns = gridAxisCount > 0 ? 1 : visibleColumns;
        int zoneRows = gridAxisCount > 0 ? 1 : visibleRows;
        return new Dimension(in.left + in.right + zoneColumns * (zone.left + zone.right)
                + visibleColumns * cellW + hgap * Math.max(0, visibleColumns - 1),
            in.top + in.bottom + zoneRows * (zone.top + zone.bottom)
                + visibleRows * cellH + vgap * Math.max(0, visibleRows - 1));
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }
}

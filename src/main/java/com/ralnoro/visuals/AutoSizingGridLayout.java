package com.ralnoro.visuals;

import com.ralnoro.visuals.adapters.ProportionalSpacePartitioner;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * A grid layout whose columns are as wide as their widest component and whose rows are as high
 * as their highest one. Components fill the grid row by row, in the order they are added.
 * <p>
 * A number of rows or columns that is 0 or less is worked out from the component count.
 * <code>fillCells</code> stretches each component to its cell (otherwise it keeps its preferred
 * size, on the left of the cell and centred vertically); <code>fillWidth</code> and
 * <code>fillHeight</code> give the container's spare width and height to the remainder column
 * and row (to all of them evenly when none is set).
 */
public class AutoSizingGridLayout implements LayoutManager {

    private int rows;
    private int cols;
    private final int hgap;
    private final int vgap;
    private final boolean fillCells;
    private final boolean fillWidth;
    private final boolean fillHeight;

    /** 1-based row and column that take the spare space; 0 for none. */
    private int remainderRow;
    private int remainderColumn;

    private boolean ignoreSizeOfNonVisibleComponents;

    /** Shares the width among the columns when set. */
    private ProportionalSpacePartitioner columnSpacePartitioner;

    /** Where a component that doesn't fill its cell sits in its height: 0 centred, 1 top, 2 bottom. */
    private int defaultCellGravity;

    /** Whether the remainder row takes the spare height (with fillHeight). */
    private boolean useRowRemainder = true;

    /** Containers whose columns keep the same widths as this layout's ones. */
    private Container[] interlockedColumnContainers;

    public AutoSizingGridLayout(int rows, int cols, int hgap, int vgap, boolean fillCells,
            boolean fillWidth, boolean fillHeight) {
        this.rows = rows;
        this.cols = cols;
        this.hgap = hgap;
        this.vgap = vgap;
        this.fillCells = fillCells;
        this.fillWidth = fillWidth;
        this.fillHeight = fillHeight;
    }

    /** @param row the 1-based row that takes the spare height */
    public void setRemainderRow(int row) {
        remainderRow = row;
    }

    /** @param column the 1-based column that takes the spare width */
    public void setRemainderColumn(int column) {
        remainderColumn = column;
    }

    /** @param ignore whether hidden components count as having no size */
    public void setIgnoreSizeOfNonVisibleComponents(boolean ignore) {
        ignoreSizeOfNonVisibleComponents = ignore;
    }

    /** @param gravity where a component that doesn't fill its cell sits: 0 centred, 1 top, 2 bottom */
    public void setDefaultCellGravity(int gravity) {
        defaultCellGravity = gravity;
    }

    /** @param partitioner shares the container's width among the columns; null for sizes by content */
    public void setColumnSpacePartitioner(ProportionalSpacePartitioner partitioner) {
        columnSpacePartitioner = partitioner;
    }

    /** @param columns the number of columns; 0 or less to work it out */
    public void setColumns(int columns) {
        cols = columns;
    }

    /** @param rows the number of rows; 0 or less to work it out */
    public void setRows(int rows) {
        this.rows = rows;
    }

    /** @param use whether the spare height goes to the rows (with fillHeight) */
    public void setUseRowRemainder(boolean use) {
        useRowRemainder = use;
    }

    /** @param containers containers laid out by AutoSizingGridLayouts whose columns line up with these */
    public void setInterlockedColumnContainers(Container[] containers) {
        interlockedColumnContainers = containers;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Component[] comps = parent.getComponents();
            int[] grid = grid(comps.length);
            int[] widths = new int[grid[1]];
            int[] heights = new int[grid[0]];
            measure(comps, grid[1], widths, heights, true);
            interlock(parent, widths, true);
            Insets in = parent.getInsets();
            if (fillWidth) {
                spread(widths, parent.getWidth() - in.left - in.right - total(widths, hgap), remainderColumn);
            }
            if (columnSpacePartitioner != null) {
                int[] shares = columnSpacePartitioner.partition(
                        parent.getWidth() - in.left - in.right - (widths.length - 1) * hgap, widths.length);
                System.arraycopy(shares, 0, widths, 0, widths.length);
            }
            if (fillHeight && useRowRemainder) {
                spread(heights, parent.getHeight() - in.top - in.bottom - total(heights, vgap), remainderRow);
            }
            int y = in.top;
            for (int r = 0, i = 0; r < heights.length; r++) {
                int x = in.left;
                for (int c = 0; c < widths.length && i < comps.length; c++, i++) {
                    if (fillCells) {
                        comps[i].setBounds(x, y, widths[c], heights[r]);
                    } else {
                        Dimension d = comps[i].getPreferredSize();
                        int w = Math.min(d.width, widths[c]), h = Math.min(d.height, heights[r]);
                        int top = defaultCellGravity == 1 ? 0 : defaultCellGravity == 2 ? heights[r] - h : (heights[r] - h) / 2;
                        comps[i].setBounds(x, y + top, w, h);
                    }
                    x += widths[c] + hgap;
                }
                y += heights[r] + vgap;
            }
        }
    }

    private Dimension layoutSize(Container parent, boolean preferred) {
        synchronized (parent.getTreeLock()) {
            Component[] comps = parent.getComponents();
            int[] grid = grid(comps.length);
            int[] widths = new int[grid[1]];
            int[] heights = new int[grid[0]];
            measure(comps, grid[1], widths, heights, preferred);
            interlock(parent, widths, preferred);
            Insets in = parent.getInsets();
            return new Dimension(total(widths, hgap) + in.left + in.right,
                    total(heights, vgap) + in.top + in.bottom);
        }
    }

    /** @return the number of rows and of columns for n components */
    private int[] grid(int n) {
        int c = cols > 0 ? cols : Math.max(1, rows > 0 ? (n + rows - 1) / rows : n);
        int r = Math.max(rows, (n + c - 1) / c);
        return new int[] { r, c };
    }

    private void measure(Component[] comps, int columns, int[] widths, int[] heights, boolean preferred) {
        for (int i = 0; i < comps.length; i++) {
            if (ignoreSizeOfNonVisibleComponents && !comps[i].isVisible()) {
                continue;
            }
            Dimension d = preferred ? comps[i].getPreferredSize() : comps[i].getMinimumSize();
            widths[i % columns] = Math.max(widths[i % columns], d.width);
            heights[i / columns] = Math.max(heights[i / columns], d.height);
        }
    }

    /** Widens the columns to the widest column of the same index in the interlocked containers. */
    private void interlock(Container parent, int[] widths, boolean preferred) {
        if (interlockedColumnContainers == null) {
            return;
        }
        for (int k = 0; k < interlockedColumnContainers.length; k++) {
            Container other = interlockedColumnContainers[k];
            if (other == null || other == parent || !(other.getLayout() instanceof AutoSizingGridLayout)) {
                continue;
            }
            AutoSizingGridLayout layout = (AutoSizingGridLayout) other.getLayout();
            Component[] comps = other.getComponents();
            int[] grid = layout.grid(comps.length);
            int[] otherWidths = new int[grid[1]];
            layout.measure(comps, grid[1], otherWidths, new int[grid[0]], preferred);
            for (int c = 0; c < widths.length && c < otherWidths.length; c++) {
                widths[c] = Math.max(widths[c], otherWidths[c]);
            }
        }
    }

    private static int total(int[] sizes, int gap) {
        int sum = sizes.length > 0 ? (sizes.length - 1) * gap : 0;
        for (int i = 0; i < sizes.length; i++) {
            sum += sizes[i];
        }
        return sum;
    }

    /** Adds the spare space (which may be negative) to the remainder, or to all evenly. */
    private static void spread(int[] sizes, int spare, int remainder) {
        if (remainder > 0 && remainder <= sizes.length) {
            sizes[remainder - 1] = Math.max(0, sizes[remainder - 1] + spare);
            return;
        }
        for (int i = 0; i < sizes.length; i++) {
            int share = spare / sizes.length + (i < Math.abs(spare % sizes.length) ? Integer.signum(spare) : 0);
            sizes[i] = Math.max(0, sizes[i] + share);
        }
    }
}

package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import java.awt.Component;
import java.awt.Rectangle;

/**
 * One cell of a trellis: its bounds, the plot it shows and up to four axes of its own
 * (1 above, 2 left, 3 below, 4 right).
 */
public class TrellisGridCell {
    private Rectangle bounds = new Rectangle();
    private Component item;
    private Object[] axes = new Object[4];

    public Rectangle getBounds() {
        return bounds;
    }

    void setBounds(Rectangle r) {
        bounds = r;
    }

    public Component getItem() {
        return item;
    }

    public void setItem(Component item) {
        this.item = item;
    }

    public Object getAxis(int slot) {
        return axes[slot - 1];
    }

    public void setAxis(int slot, Object axis) {
        axes[slot - 1] = axis;
    }
}

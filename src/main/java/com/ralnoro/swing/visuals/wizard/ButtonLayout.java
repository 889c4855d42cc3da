/*
 * Places the visible buttons of a container in one row that ends at the right inset. Each button
 * gets the widest preferred width and the tallest preferred height, with a gap after it that an
 * Integer constraint can set.
 */
package com.ralnoro.swing.visuals.wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Lays buttons out in one right-aligned row, all as wide as the widest. An Integer constraint
 * given when a button is added is the gap in pixels after it (the default is 5).
 */
public class ButtonLayout implements LayoutManager2 {

    private static final int DEFAULT_GAP = 5;

    private final Map<Component, Integer> gaps = new HashMap<Component, Integer>();

    public void addLayoutComponent(Component comp, Object constraints) {
        // Any other constraint is ignored and leaves an earlier gap for the button in place.
        if (constraints instanceof Integer)
            gaps.put(comp, (Integer) constraints);
    }

    /**
     * Buttons added by name get the default gap.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
        gaps.remove(comp);
    }

    private int gapAfter(Component c) {
        Integer gap = gaps.get(c);
        return gap == null ? DEFAULT_GAP : gap.intValue();
    }

    public Dimension preferredLayoutSize(Container parent) {
        int width = 0;
        int height = 0;
        int gapTotal = 0;
        Component last = null;
        for (Component c : parent.getComponents()) {
            if (!c.isVisible())
                continue;
            Dimension d = c.getPreferredSize();
            width = Math.max(width, d.width);
            height = Math.max(height, d.height);
            // Only gaps between visible buttons count and none follows the last one, so three
            // visible 80-pixel buttons with default gaps need 3*80+2*5 = 250 pixels plus insets.
            if (last != null)
                gapTotal += gapAfter(last);
            last = c;
        }
        int count = 0;
        for (Component c : parent.getComponents())
            if (c.isVisible())
                count++;
        Insets in = parent.getInsets();
        return new Dimension(in.left + in.right + count * width + gapTotal, in.top + in.bottom + height);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public void layoutContainer(Container parent) {
        Dimension pref = preferredLayoutSize(parent);
        Insets in = parent.getInsets();
        int width = 0;
        // Buttons take the tallest preferred height, not the parent's height.
        int height = pref.height - in.top - in.bottom;
        for (Component c : parent.getComponents())
            if (c.isVisible())
                width = Math.max(width, c.getPreferredSize().width);
        // The row is pushed right: in a 400-pixel parent with no insets and a 250-pixel row, x
        // starts at 150 and buttons land at 150, 235 and 320.
        int x = parent.getWidth() - in.right - (pref.width - in.left - in.right);
        for (Component c : parent.getComponents()) {
            if (!c.isVisible())
                continue;
            c.setBounds(x, in.top, width, height);
            x += width + gapAfter(c);
        }
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    /**
     * Nothing is cached, as every size is worked out again on each call.
     */
    public void invalidateLayout(Container target) {
    }
}

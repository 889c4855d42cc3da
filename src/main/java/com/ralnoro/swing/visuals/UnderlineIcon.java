/*
 * Draws a line through an AbstractButton's text at roughly half the font height, starting just
 * past the button's left inset; the icon reports zero size so it adds no layout space, and nothing
 * is painted when constructed with false.
 */
package com.ralnoro.swing.visuals;

import com.ralnoro.codepolicy.SASScope;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.Icon;

@SASScope public class UnderlineIcon implements Icon {

    private boolean draw;

    public UnderlineIcon(boolean draw) {
        this.draw = draw;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (draw) {
            // The component must be an AbstractButton; its text width sets the line length.
            String label = ((AbstractButton)c).getText();

            FontMetrics fm = g.getFontMetrics();
            int lineWidth = fm.stringWidth(label);
            // For a font height of 16 this gives 16/2 - 1 = 7 pixels below y.
            int heightOffSet = fm.getHeight()/2 - 1;
            g.setColor(c.getForeground());
            int leftInsets =  ((AbstractButton)c).getInsets().left;
            int xStart = x + leftInsets + 1;
            g.drawLine(xStart, y + heightOffSet, xStart + lineWidth, y+ heightOffSet);
        }
    }
    public int getIconWidth() {
        return 0;
    }

    public int getIconHeight() {
        return 0;
    }
}

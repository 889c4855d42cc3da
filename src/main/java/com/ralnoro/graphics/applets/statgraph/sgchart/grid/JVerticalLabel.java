/*
 * Draws a text string turned a quarter turn inside a label, reading top to bottom or bottom to
 * top. The label is created without text and the string is kept in its own field; paint draws it
 * rotated after the label's own painting. Size follows the font, and font size changes lay out the
 * parent again.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;

/**
 *  Label whose text is painted rotated by a quarter turn.
 */

public class JVerticalLabel extends JLabel implements PropertyChangeListener {

    private static final long serialVersionUID = 1933965278452581464L;
    
    String text;
    boolean topDown;
    
    /**
     *  Constructor for JVerticalLabel.
     *
     */
    public JVerticalLabel(String text, boolean down) {
        super();
        this.text  = text;
        this.topDown = down;
        addPropertyChangeListener("font", this);
    }

    /**
     * @see java.awt.Component#getPreferredSize()
     */
    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        // Dimensions are swapped for vertical text: width is the font height and height is the
        // text width plus one space of slack.
        return  new Dimension(fm.getHeight(), fm.stringWidth(text + " "));
    }

    /**
     * @see java.awt.Component#getMinimumSize()
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * @see java.beans.PropertyChangeListener#propertyChange(
     * java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent pce) {
        Font oldFont = (Font)pce.getOldValue();
        Font newFont = (Font)pce.getNewValue();
        if (oldFont != null && newFont != null) {
            // Only a size change alters the preferred size, so only then is the parent validated
            // to re-run its layout.
            if (oldFont.getSize() != newFont.getSize() && getParent() != null) {
                getParent().validate();
            }
        }
    }

    /**
     * @see javax.swing.JComponent#paint(java.awt.Graphics)
     */
    public void paint(Graphics g) {
        super.paint(g);
        Graphics2D g2d = (Graphics2D)g;
        FontMetrics fm = g.getFontMetrics(getFont());
        int textLength = fm.stringWidth(text);
        if (topDown) {
            //  rotate clockwise so the text reads top to bottom
            g2d.rotate(Math.PI/2.0, getSize().width/2, getSize().height/2);
        }
        else {
            //  rotate counter clockwise so the text reads bottom to top
            g2d.rotate(-Math.PI/2.0, getSize().width/2, getSize().height/2);
        }
        // Rotating about the centre lets the text be centred horizontally within the rotated
        // frame.
        g2d.drawString(text, getSize().width/2 - textLength/2, 
            getSize().height/2 + 5);
    }
}

/*
 * Draws one image, either at its natural size or stretched to the component along either axis, and
 * positions it by a SwingConstants anchor. The setters only store their values and do not trigger
 * a repaint.
 */
package com.ralnoro.swing.login.visual;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Paints an image, stretched to the component's width and/or height where asked, and otherwise
 * placed at its anchor.
 */
public class ImagePanel extends JComponent {
    private static final long serialVersionUID = 1L;

    private final Image image;
    private boolean fillHorizontal;
    private boolean fillVertical;
    /**
     * Any value other than the four edge and four corner constants leaves the image centred on
     * both axes.
     */
    private int anchor = SwingConstants.CENTER;

    public ImagePanel(Image image) {
        this.image = image;
    }

    public void setFillHorizontal(boolean fill) {
        fillHorizontal = fill;
    }

    public void setFillVertical(boolean fill) {
        fillVertical = fill;
    }

    /**
     * @param anchor a SwingConstants position: CENTER, NORTH, SOUTH, EAST, WEST or a corner
     */
    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    @Override
    public Dimension getPreferredSize() {
        // Image.getWidth and Image.getHeight return -1 while the size is still unknown, so the
        // preferred size is clamped to 0 until then.
        return new Dimension(Math.max(0, image.getWidth(this)), Math.max(0, image.getHeight(this)));
    }

    @Override
    protected void paintComponent(Graphics g) {
        int w = fillHorizontal ? getWidth() : image.getWidth(this);
        int h = fillVertical ? getHeight() : image.getHeight(this);
        // The image is centred by default: a 100-wide component and a 60-wide image give x = 20. A
        // stretched axis always starts at 0, whatever the anchor.
        int x = (getWidth() - w) / 2;
        int y = (getHeight() - h) / 2;
        if (anchor == SwingConstants.WEST || anchor == SwingConstants.NORTH_WEST || anchor == SwingConstants.SOUTH_WEST)
            x = 0;
        else if (anchor == SwingConstants.EAST || anchor == SwingConstants.NORTH_EAST || anchor == SwingConstants.SOUTH_EAST)
            x = getWidth() - w;
        if (anchor == SwingConstants.NORTH || anchor == SwingConstants.NORTH_WEST || anchor == SwingConstants.NORTH_EAST)
            y = 0;
        else if (anchor == SwingConstants.SOUTH || anchor == SwingConstants.SOUTH_WEST || anchor == SwingConstants.SOUTH_EAST)
            y = getHeight() - h;
        g.drawImage(image, x, y, w, h, this);
    }
}

/*
 * Paints an UnderlineIcon for a button into a white image and checks pixel by pixel that it draws
 * a one-pixel line in the button's foreground colour under the text, and draws nothing when built
 * with false. The icon reports zero width and height, so it takes no room in the button.
 */
package com.ralnoro.swing.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class UnderlineIconTest {

    static BufferedImage paint(boolean draw, JButton button) {
        BufferedImage img = new BufferedImage(200, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 200, 40);
        g.setFont(button.getFont());
        UnderlineIcon icon = new UnderlineIcon(draw);
        button.setIcon(icon);
        icon.paintIcon(button, g, 10, 5);
        g.dispose();
        assertEquals(0, icon.getIconWidth());
        assertEquals(0, icon.getIconHeight());
        return img;
    }

    @Test
    void drawsALineUnderTheButtonText() {
        JButton button = new JButton("Save all");
        button.setForeground(Color.BLUE);
        FontMetrics fm = button.getFontMetrics(button.getFont());
        // Expected line: row y = 5 + half the font height - 1, from x0 = 10 + left inset + 1 to x1
        // = x0 + text width, inclusive; with a font height of 16, y is 5 + 8 - 1 = 12.
        int y = 5 + fm.getHeight() / 2 - 1, x0 = 10 + button.getInsets().left + 1, x1 = x0 + fm.stringWidth("Save all");

        BufferedImage img = paint(true, button);
        for (int x = 0; x < 200; x++)
            assertEquals(x >= x0 && x <= x1 ? Color.BLUE.getRGB() : Color.WHITE.getRGB(), img.getRGB(x, y), "x=" + x);
        // White one row lower shows the line is a single pixel thick.
        assertEquals(Color.WHITE.getRGB(), img.getRGB(x0, y + 1));

        img = paint(false, button);
        assertEquals(Color.WHITE.getRGB(), img.getRGB(x0 + 1, y));
    }
}

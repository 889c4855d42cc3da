/*
 * Shows a narrow combo box that holds one item far wider than the box, opens its popup in a real
 * frame and measures the popup under each popup style. The stepped style must widen the popup to
 * the widest item. The default scrolling style keeps the box's width and shows a horizontal scroll
 * bar instead. The frame is built on the event thread and disposed there by the after-each hook.
 */
package com.ralnoro.swing.visuals;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboPopup;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class WideComboBoxTest {

    private JFrame frame;

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /** Shows a narrow combo box with one wide item and opens its popup; returns the popup. */
    private BasicComboPopup openPopup(WideComboBox combo) throws Exception {
        BasicComboPopup[] popup = new BasicComboPopup[1];
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            frame.getContentPane().setLayout(new FlowLayout());
            combo.setPreferredSize(new Dimension(80, 24));
            frame.getContentPane().add(combo);
            frame.pack();
            frame.setVisible(true);
            combo.showPopup();
            // The popup is taken as the UI's first accessible child, which is where basic combo
            // box UIs expose it.
            popup[0] = (BasicComboPopup) combo.getUI().getAccessibleChild(combo, 0);
        });
        // The popup may appear only after invokeAndWait returns, so the test thread polls every 20
        // ms for up to 5 seconds, leaving the event thread free to show it.
        long end = System.currentTimeMillis() + 5000;
        while (!popup[0].isShowing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(popup[0].isShowing());
        return popup[0];
    }

    private static final Object[] ITEMS = { "short", "a much longer item than the narrow box can show" };

    @Test
    void steppedPopupIsAsWideAsTheWidestItem() throws Exception {
        WideComboBox combo = new WideComboBox(ITEMS);
        combo.setPopupStyle(WideComboBox.STEPPED_POPUP_STYLE);
        BasicComboPopup popup = openPopup(combo);
        int itemWidth = popup.getList().getPreferredSize().width;
        // A preferred list width above 80 proves the long item does not fit the box.
        assertTrue(itemWidth > 80);
        assertTrue(popup.getComponent(0).getWidth() >= itemWidth, popup.getWidth() + " < " + itemWidth);
    }

    @Test
    void scrollingPopupIsAsWideAsTheBoxWithAHorizontalScrollBar() throws Exception {
        WideComboBox combo = new WideComboBox(ITEMS);
        assertEquals(WideComboBox.SCROLLING_POPUP_STYLE, combo.getPopupStyle());
        BasicComboPopup popup = openPopup(combo);
        JScrollPane scroller = (JScrollPane) popup.getComponent(0);
        assertEquals(combo.getWidth(), scroller.getWidth());
        assertEquals(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED, scroller.getHorizontalScrollBarPolicy());
        // The bar is visible because the long item is wider than the scroller.
        assertTrue(scroller.getHorizontalScrollBar().isVisible());
    }
}

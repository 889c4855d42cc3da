/*
 * Checks on the event thread that asking a LabelView for its preferred size at a fixed width gives
 * the wrapped text's height, without changing or invalidating the laid-out label.
 */
package com.ralnoro.swing.visuals;

import static com.ralnoro.swing.visuals.SwingTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Dimension;
import javax.swing.BorderFactory;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class LabelViewTest {

    @Test
    void measuresTheWrappedHeightWithoutResizingTheLabel() throws Exception {
        onEdt(() -> {
            LabelView view = new LabelView();
            // Width fixed at 200, so the height follows from wrapping the long text.
            view.setPreferredSpanSize(new Dimension(200, -1));
            view.setText("Conditions in a group are evaluated together before they are combined with the conditions around the group.");
            view.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));
            JFrame frame = new JFrame();
            try {
                frame.getContentPane().add(view, BorderLayout.NORTH);
                // pack lays the label out at its preferred size, so its size and preferred size
                // should match.
                frame.pack();
                Dimension laidOut = view.getSize();
                Dimension preferred = view.getPreferredSize();
                assertEquals(laidOut, view.getSize(), "measuring leaves the label's size alone");
                assertTrue(view.isValid(), "measuring does not invalidate the label");
                assertEquals(laidOut, preferred);
                assertTrue(preferred.height > 3 * view.getFontMetrics(view.getFont()).getHeight(), "the text wraps at 200 pixels");
            } finally {
                // Dispose runs even when an assertion fails, so no window outlives the test.
                frame.dispose();
            }
        });
    }
}

package com.ralnoro.swing.visuals;

import java.awt.Dimension;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A read-only label whose text wraps at word breaks to a preferred width.
 */
public class LabelView extends JTextArea {

    private Dimension preferredSpanSize;
    /** Measures the wrapped text, so that this label is never resized to be measured. */
    private LabelView measure;

    public LabelView() {
        setEditable(false);
        setFocusable(false);
        setOpaque(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setFont(UIManager.getFont("Label.font")); //$NON-NLS-1$
        setBorder(null);
    }

    /**
     * @param size the width to wrap at; a width or height below 0 is worked out from the text
     */
    public void setPreferredSpanSize(Dimension size) {
        preferredSpanSize = size;
        revalidate();
    }

    public Dimension getPreferredSize() {
        if (preferredSpanSize == null || preferredSpanSize.width < 0) {
            return super.getPreferredSize();
        }
        if (measure == null) {
            measure = new LabelView();
        }
        measure.setFont(getFont());
        measure.setBorder(getBorder());
        measure.setText(getText());
        measure.setSize(preferredSpanSize.width, Short.MAX_VALUE);
        Dimension d = measure.getPreferredSize();
        return new Dimension(preferredSpanSize.width, preferredSpanSize.height < 0 ? d.height : preferredSpanSize.height);
    }
}

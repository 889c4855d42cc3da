package com.ralnoro.swing.visuals.dataselectors.propertyeditor;

import javax.swing.JComponent;

/**
 * The blank card shown while no property is chosen.
 */
public class EmptyComponent extends JComponent {
}

/*
 * A JComboBox whose constructors pass each argument form straight on; the no-argument one keeps
 * JComboBox's default empty model.
 */
package com.ralnoro.swing.visuals;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * The base combo box of the visual components.
 */
public class ComboBox extends JComboBox {

    public ComboBox() {
    }

    public ComboBox(ComboBoxModel aModel) {
        super(aModel);
    }

    public ComboBox(Object items[]) {
        super(items);
    }

    public ComboBox(Vector items) {
        super(items);
    }
}

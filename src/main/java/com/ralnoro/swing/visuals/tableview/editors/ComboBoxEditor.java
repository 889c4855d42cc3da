package com.ralnoro.swing.visuals.tableview.editors;

import com.ralnoro.swing.visuals.tableview.DefaultTableCellEditor;

import javax.swing.JComboBox;

/**
 * A table view cell editor that chooses the value from a combo box.
 */
public class ComboBoxEditor extends DefaultTableCellEditor {

    public ComboBoxEditor(JComboBox comboBox) {
        super(comboBox);
    }
}

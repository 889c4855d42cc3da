package com.ralnoro.swing.visuals.tableview;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * A table cell editor that edits with a combo box.
 */
public class DefaultTableCellEditor extends DefaultCellEditor {

    public DefaultTableCellEditor(JComboBox comboBox) {
        super(comboBox);
    }
}

package com.ralnoro.swing.visuals;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * Shows a list row as a check box that is checked when the row is selected.
 */
public class CheckBoxListCellRenderer implements ListCellRenderer {

    /** The check box that paints each row. */
    protected JCheckBox checkBox = new JCheckBox();

    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean hasFocus) {
        checkBox.setText(value == null ? "" : value.toString());
        checkBox.setSelected(isSelected);
        checkBox.setBackground(list.getBackground());
        checkBox.setForeground(list.getForeground());
        checkBox.setFont(list.getFont());
        checkBox.setEnabled(list.isEnabled());
        checkBox.setBorderPainted(hasFocus);
        checkBox.setBorder(hasFocus ? UIManager.getBorder("List.focusCellHighlightBorder") : null);
        return checkBox;
    }
}

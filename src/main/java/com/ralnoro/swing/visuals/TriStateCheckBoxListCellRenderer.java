package com.ralnoro.swing.visuals;

import java.awt.Component;

import javax.swing.ButtonModel;
import javax.swing.JList;

/**
 * Shows a row of a TriStateCheckBoxList as a check box: checked when selected, unchecked when
 * not, and checked and pressed (shaded) when mixed.
 */
public class TriStateCheckBoxListCellRenderer extends CheckBoxListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean hasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
        boolean mixed = list instanceof TriStateCheckBoxList
                && ((TriStateCheckBoxList) list).getSelectedIndexValue(index) == 1;
        ButtonModel model = checkBox.getModel();
        model.setArmed(mixed);
        model.setPressed(mixed);
        if (mixed) {
            checkBox.setSelected(true);
        }
        return checkBox;
    }
}

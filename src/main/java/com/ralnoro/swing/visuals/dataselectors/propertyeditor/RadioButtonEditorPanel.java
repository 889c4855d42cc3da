/*
 * Edits a yes/no property with two grouped radio buttons. setModel reads the adapter's first
 * selected value, and getValue reports the true button's state as a Boolean.
 */
package com.ralnoro.swing.visuals.dataselectors.propertyeditor;

import com.ralnoro.visuals.AutoSizingGridLayout;

import java.util.List;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Edits a yes/no property with two radio buttons; the value is a Boolean.
 */
public class RadioButtonEditorPanel extends JPanel implements EditorPanelInterface {

    protected JRadioButton trueButton = new JRadioButton(RB.getStringResource("RadioButtonEditorPanel.true.txt")); //$NON-NLS-1$
    protected JRadioButton falseButton = new JRadioButton(RB.getStringResource("RadioButtonEditorPanel.false.txt")); //$NON-NLS-1$

    public RadioButtonEditorPanel() {
        setLayout(new AutoSizingGridLayout(2, 1, 5, 5, true, false, false));
        // The group keeps at most one of the two buttons selected.
        ButtonGroup group = new ButtonGroup();
        group.add(trueButton);
        group.add(falseButton);
        add(trueButton);
        add(falseButton);
    }

    /**
     * Selects the button of the first selected value (a Boolean or its text).
     */
    public void setModel(EntityAttributeValueModelInterface selectorModel, String property) {
        List values = selectorModel.getSelectedValues(property);
        // With no selected value, value is null, String.valueOf gives "null", parseBoolean reads
        // that as false, and so the false button is chosen.
        Object value = (values == null || values.isEmpty()) ? null : ((PropertyValueInterface) values.get(0)).getUnformattedValue();
        // A text value such as "TRUE" counts as true, because parseBoolean ignores case.
        boolean on = (value instanceof Boolean) ? ((Boolean) value).booleanValue() : Boolean.parseBoolean(String.valueOf(value));
        (on ? trueButton : falseButton).setSelected(true);
    }

    public Object getValue() {
        // Before setModel, neither button is selected, so this gives FALSE.
        return Boolean.valueOf(trueButton.isSelected());
    }
}

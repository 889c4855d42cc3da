package com.ralnoro.swing.visuals.dataselectors.propertyeditor;

import com.ralnoro.visuals.AutoSizingGridLayout;

import java.util.List;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits a property as typed text; the value is the text.
 */
public class TextFieldEditorPanel extends JPanel implements EditorPanelInterface {

    protected JTextField textField = new JTextField(20);

    public TextFieldEditorPanel() {
        setLayout(new AutoSizingGridLayout(1, 1, 5, 0, true, true, false));
        add(textField);
    }

    /**
     * Shows the text of the property's first selected value.
     */
    public void setModel(EntityAttributeValueModelInterface selectorModel, String property) {
        List values = selectorModel.getSelectedValues(property);
        Object text = (values == null || values.isEmpty()) ? null : ((PropertyValueInterface) values.get(0)).getFormattedValue();
        textField.setText(text == null ? "" : text.toString()); //$NON-NLS-1$
    }

    public Object getValue() {
        return textField.getText();
    }
}

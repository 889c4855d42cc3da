package com.ralnoro.swing.visuals.dataselectors.calculateditems;

import com.ralnoro.dataselectors.calculateditems.CalculatedItemInterface;
import com.ralnoro.dataselectors.calculateditems.CalculatedItemListInterface;
import com.ralnoro.swing.visuals.PanelInterface;
import com.ralnoro.visuals.AutoSizingGridLayout;

import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The form of a simple calculated item: its name, description and an expression of two data items
 * joined by an operator ("first operator second", with the data items' expression names). It is
 * valid with a name no other item has and fires "contentsValid" as the name changes; on apply a
 * valid form is written into the item, an invalid one only shows the reason.
 */
public class SimpleCalculatedItemEditPanel extends JPanel implements PanelInterface {

    private static final String RB_KEY = "SimpleCalculatedItemEditPanel."; //$NON-NLS-1$
    private static final String[] OPERATORS = { "+", "-", "*", "/" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

    private final CalculatedItemListInterface model;
    private final CalculatedItemInterface item;
    private final boolean isRelational;
    private final boolean edit;
    private final String[][] dataItems;

    private final JTextField nameTF = new JTextField(20);
    private final JTextField descTF = new JTextField(20);
    private final JComboBox firstCB = new JComboBox();
    private final JComboBox operatorCB = new JComboBox(OPERATORS);
    private final JComboBox secondCB = new JComboBox();

    /**
     * @param dataItems the data items' labels (column 0) and expression names (column 1)
     */
    public SimpleCalculatedItemEditPanel(CalculatedItemListInterface model, CalculatedItemInterface item,
            boolean isRelational, String[][] dataItems, boolean edit) {
        this.model = model;
        this.item = item;
        this.isRelational = isRelational;
        this.dataItems = dataItems;
        this.edit = edit;
        setLayout(new AutoSizingGridLayout(-1, 2, 5, 5, true, true, false));
        for (int i = 0; i < dataItems.length; i++) {
            firstCB.addItem(dataItems[i][0]);
            secondCB.addItem(dataItems[i][0]);
        }
        add(new JLabel(RB.getStringResource(RB_KEY, "name.txt"))); //$NON-NLS-1$
        add(nameTF);
        add(new JLabel(RB.getStringResource(RB_KEY, "description.txt"))); //$NON-NLS-1$
        add(descTF);
        add(new JLabel(RB.getStringResource(RB_KEY, "firstItem.txt"))); //$NON-NLS-1$
        add(firstCB);
        add(new JLabel(RB.getStringResource(RB_KEY, "operator.txt"))); //$NON-NLS-1$
        add(operatorCB);
        add(new JLabel(RB.getStringResource(RB_KEY, "secondItem.txt"))); //$NON-NLS-1$
        add(secondCB);
        nameTF.setText(item.getLabel());
        descTF.setText(item.getDescription());
        showExpression(item.getExpression());
        nameTF.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                firePropertyChange("contentsValid", null, Boolean.valueOf(isContentsValid())); //$NON-NLS-1$
            }

            public void removeUpdate(DocumentEvent e) {
                insertUpdate(e);
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    /** Selects the parts of an expression of this form, if it is one. */
    private void showExpression(String expression) {
        String[] parts = (expression == null) ? new String[0] : expression.split(" "); //$NON-NLS-1$
        if (parts.length == 3) {
            firstCB.setSelectedIndex(indexOfName(parts[0]));
            operatorCB.setSelectedItem(parts[1]);
            secondCB.setSelectedIndex(indexOfName(parts[2]));
        }
    }

    private int indexOfName(String name) {
        for (int i = 0; i < dataItems.length; i++) {
            if (dataItems[i][1].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public JComponent getPanel() {
        return this;
    }

    public void onApply() {
        String message = getInvalidReason();
        if (message != null) {
            JOptionPane.showMessageDialog(this, message, getDialogTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        item.setLabel(nameTF.getText().trim());
        item.setDescription(descTF.getText());
        if (firstCB.getSelectedIndex() >= 0 && secondCB.getSelectedIndex() >= 0) {
            item.setExpression(dataItems[firstCB.getSelectedIndex()][1] + " " + operatorCB.getSelectedItem() //$NON-NLS-1$
                    + " " + dataItems[secondCB.getSelectedIndex()][1]); //$NON-NLS-1$
        }
    }

    public void onCancel() {
    }

    public void onClose() {
    }

    /**
     * Valid with a name that no other calculated item has.
     */
    public boolean isContentsValid() {
        return getInvalidReason() == null;
    }

    /** @return why the form is not valid, or null when it is */
    private String getInvalidReason() {
        String name = nameTF.getText().trim();
        String message = null;
        if (name.length() == 0) {
            message = RB.getStringResource(RB_KEY, "nameRequired.txt"); //$NON-NLS-1$
        } else {
            List items = model.getCalculatedItemList();
            for (int i = 0; i < items.size(); i++) {
                CalculatedItemInterface other = (CalculatedItemInterface) items.get(i);
                if (other != item && name.equals(other.getLabel())) {
                    message = RB.getStringResource(RB_KEY, "duplicateName.txt"); //$NON-NLS-1$
                }
            }
        }
        return message;
    }

    public String getDialogTitle() {
        return RB.getStringResource(RB_KEY, (edit ? "edit" : "new") + (isRelational ? "RelationalTitle.txt" : "OlapTitle.txt")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

    public String getHelpID() {
        return null;
    }
}

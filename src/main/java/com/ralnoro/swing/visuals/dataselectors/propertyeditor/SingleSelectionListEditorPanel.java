/*
 * Edits a property by choosing one of its available values from a single-selection list. setModel
 * loads the adapter's available values into a fresh list model and selects the entry matching the
 * first selected value. getValue returns the chosen PropertyValueInterface, or null while nothing
 * is chosen.
 */
package com.ralnoro.swing.visuals.dataselectors.propertyeditor;

import com.ralnoro.visuals.AutoSizingGridLayout;

import java.awt.Dimension;
import java.util.List;
import java.util.Locale;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Edits a property by choosing one of its available values; the value is the chosen
 * PropertyValueInterface.
 */
public class SingleSelectionListEditorPanel extends JPanel implements EditorPanelInterface {

    protected JList list = new JList();

    public SingleSelectionListEditorPanel() {
        setLayout(new AutoSizingGridLayout(1, 1, 5, 0, true, true, true));
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scrollPane = new JScrollPane(list);
        // A fixed preferred size keeps long or many values from stretching the panel; the scroll
        // pane handles overflow.
        scrollPane.setPreferredSize(new Dimension(200, 150));
        add(scrollPane);
    }

    /**
     * Lists the available values and selects the first selected one.
     */
    public void setModel(EntityAttributeValueModelInterface selectorModel, String property) {
        DefaultListModel listModel = new DefaultListModel();
        List values = selectorModel.getAvailableValues(property);
        for (int i = 0; values != null && i < values.size(); i++) {
            listModel.addElement(values.get(i));
        }
        // A new model replaces the old one on each call, so values and selection from a previous
        // property are dropped.
        list.setModel(listModel);
        List selected = selectorModel.getSelectedValues(property);
        if (selected != null && !selected.isEmpty()) {
            PropertyValueInterface current = (PropertyValueInterface) selected.get(0);
            for (int i = 0; i < listModel.size(); i++) {
                // Matching uses the locale-aware equals of PropertyValueInterface, not
                // Object.equals. The first match is selected; with no match nothing is selected
                // and getValue returns null.
                if (((PropertyValueInterface) listModel.get(i)).equals(current, Locale.getDefault())) {
                    list.setSelectedIndex(i);
                    break;
                }
            }
        }
    }

    public Object getValue() {
        return list.getSelectedValue();
    }
}

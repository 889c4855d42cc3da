/*
 * Holds the selector's file-name field and its file-type combo. The name field is filled either by
 * the user typing or by the names of the items selected in the current view, which reach it
 * through the view's "selections" property changes. Two flags record which source wrote the text
 * last, and two guard flags keep programmatic changes from counting as user actions. Choosing a
 * type looks up its filter value and runs the first action the provider returns for the panel's
 * filter-type filter. setRemoteFileViewComponent must be called for selections to reach the field.
 */
package com.ralnoro.swing.visuals.remotefileselector2;

import com.ralnoro.actionprovider.SwingAction;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The selector's name field (typed by the user, or filled with the names of the selected items) and its
 * type filter (choosing a type runs the selector's filter-type action).
 */
public class RemoteFileNamePanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private static final String RB_KEY = "RemoteFileSelector.";
    private final BaseRemoteFileSelectorPanel parentPanel;
    private final JTextField nameField = new JTextField(30);
    private final JComboBox typeBox = new JComboBox();
    /**
     * Maps each combo label to its filter value, keeping the order in which the given map
     * iterated.
     */
    private Map filterTypes;
    /**
     * This flag and the next are each set by one writer and cleared by the other, so after any
     * write exactly one of them is true.
     */
    private boolean selectionTextInNameField;
    private boolean userInputInNameField;
    /**
     * setText fires document events, so this marks them as programmatic rather than typed.
     */
    private boolean settingText;
    /**
     * Keeps the combo's action events during a rebuild from running the filter action.
     */
    private boolean settingTypes;
    private RemoteFileComponentInterface viewComponent;
    private final PropertyChangeListener selectionListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent event) {
            if ("selections".equals(event.getPropertyName())) {
                showSelections((List) event.getNewValue());
            }
        }
    };

    public RemoteFileNamePanel(Map filterTypes, BaseRemoteFileSelectorPanel parentPanel) {
        super(new GridBagLayout());
        this.parentPanel = parentPanel;
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.anchor = GridBagConstraints.WEST;
        add(new JLabel(RB.getStringResource(RB_KEY, "fileName.txt", parentPanel.getLocale())), c);
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(nameField, c);
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        add(new JLabel(RB.getStringResource(RB_KEY, "fileType.txt", parentPanel.getLocale())), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(typeBox, c);
        nameField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { typed(); }
            public void removeUpdate(DocumentEvent e) { typed(); }
            public void changedUpdate(DocumentEvent e) { typed(); }
        });
        typeBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (!settingTypes) {
                    filterChosen();
                }
            }
        });
        // Runs after the listener is installed, but the guard flag stops it from firing the filter
        // action during construction.
        setFilterTypes(filterTypes);
    }

    private void typed() {
        if (!settingText) {
            userInputInNameField = true;
            selectionTextInNameField = false;
        }
    }

    /**
     * Only items whose folder flag matches the directories-only mode contribute, joined by single
     * spaces. In file mode, selecting folder "docs" and files "a.txt" and "b.txt" gives "a.txt
     * b.txt".
     */
    private void showSelections(List selections) {
        StringBuilder names = new StringBuilder();
        if (selections != null) {
            for (Iterator it = selections.iterator(); it.hasNext();) {
                RemoteFileMetadataInterface node = (RemoteFileMetadataInterface) it.next();
                if (node.isFolder() == parentPanel.isShowDirectoriesOnly()) {
                    names.append(names.length() == 0 ? "" : " ").append(node.getName());
                }
            }
        }
        // When nothing matches, the field and both flags stay as they were, so clicking a folder
        // does not wipe a typed name.
        if (names.length() > 0) {
            settingText = true;
            nameField.setText(names.toString());
            settingText = false;
            selectionTextInNameField = true;
            userInputInNameField = false;
        }
    }

    private void filterChosen() {
        // An item with no entry in the map gives null, and then no action runs.
        Object value = filterTypes.get(typeBox.getSelectedItem());
        List actions = parentPanel.getActionProvider().getActions(parentPanel.getFilterTypeFilter()).getActions();
        if (value != null && !actions.isEmpty()) {
            // Only the first action is used; it gets the value under "filterType" before it runs,
            // with the combo as the event source.
            SwingAction action = (SwingAction) actions.get(0);
            action.putValue("filterType", value);
            action.actionPerformed(new ActionEvent(typeBox, ActionEvent.ACTION_PERFORMED, "FilterType"));
        }
    }

    public void setFilterTypes(Map filterTypes) {
        // Copies the given map, so later changes to the caller's map do not alter the combo.
        this.filterTypes = new LinkedHashMap(filterTypes);
        settingTypes = true;
        typeBox.removeAllItems();
        for (Object label : this.filterTypes.keySet()) {
            typeBox.addItem(label);
        }
        settingTypes = false;
    }

    /** The name in the field, without surrounding blanks ("" for none). */
    public String getFileName() {
        // Leading and trailing blanks are removed, so "  report " is returned as "report".
        return nameField.getText().trim();
    }

    public JTextField getFileNameField() { return nameField; }
    public Map getFilterTypes() { return filterTypes; }
    public JComboBox getFileTypes() { return typeBox; }
    public boolean isSelectionTextInNameField() { return selectionTextInNameField; }
    public boolean isUserInputInNameField() { return userInputInNameField; }

    public void setSelectionTextInNameField(boolean selectionText) {
        selectionTextInNameField = selectionText;
    }

    /** Follows the selections of the view. */
    public void setRemoteFileViewComponent(RemoteFileComponentInterface viewComponent) {
        // Detaches from the old view so that only the current view's selections fill the field.
        if (this.viewComponent instanceof JComponent) {
            ((JComponent) this.viewComponent).removePropertyChangeListener("selections", selectionListener);
        }
        this.viewComponent = viewComponent;
        if (viewComponent instanceof JComponent) {
            ((JComponent) viewComponent).addPropertyChangeListener("selections", selectionListener);
        }
    }
}

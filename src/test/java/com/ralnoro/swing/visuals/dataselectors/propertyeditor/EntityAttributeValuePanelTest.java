/*
 * Tests the entity attribute value panel, which shows one table row per property and a matching
 * editor for the shown row. Entity is an in-memory model that records each setValue in its set map
 * and throws for the value "Bad". The first test steps through the rows, so that each row's edit
 * is written to the entity when another row is selected. It also applies a custom editor found by
 * class name, and checks that a refused value shows a dialog and keeps its row. The second test
 * cycles the rows to check that labels and checked values are rebuilt for each row. Everything
 * runs on the event dispatch thread.
 */
package com.ralnoro.swing.visuals.dataselectors.propertyeditor;

import static com.ralnoro.swing.visuals.SwingTestSupport.field;
import static com.ralnoro.swing.visuals.SwingTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.swing.visuals.CheckBoxList;
import com.ralnoro.swing.visuals.SwingTestSupport.DialogAnswerer;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class EntityAttributeValuePanelTest {

    /**
     * Equality for the panel's matching uses only the raw value, so two Values with the same raw
     * value but different text are equal.
     */
    static class Value implements PropertyValueInterface {
        final Object value;
        final String text;

        Value(Object value, String text) {
            this.value = value;
            this.text = text;
        }

        public Object getUnformattedValue() { return value; }
        public Object getFormattedValue() { return text; }
        public boolean equals(PropertyValueInterface other, Locale locale) { return value.equals(other.getUnformattedValue()); }
        public String toString() { return text; }
    }

    /** A custom editor named by class: it edits the property as upper-case text. */
    public static class UpperCaseEditor extends TextFieldEditorPanel {
        public Object getValue() {
            return textField.getText().toUpperCase();
        }
    }

    /** The entity: its properties with their editors, values and the values set on it. */
    static class Entity implements EntityAttributeValueModelInterface {
        /**
         * A LinkedHashMap keeps the order of the add calls, which sets the table's row order that
         * the row indices in both tests rely on.
         */
        final Map<String, String> labels = new LinkedHashMap<>();
        final Map<String, String> editors = new HashMap<>();
        final Map<String, List> available = new HashMap<>();
        final Map<String, List> selected = new HashMap<>();
        /**
         * Each value that setValue accepts, keyed by property, so the tests can see what each row
         * wrote.
         */
        final Map<String, Object> set = new HashMap<>();
        boolean committed;

        /**
         * Each label is the name in upper case, and the selected values are copied into a mutable
         * list.
         */
        void add(String name, String editor, List available, Value... selected) {
            labels.put(name, name.toUpperCase());
            editors.put(name, editor);
            this.available.put(name, available);
            this.selected.put(name, new ArrayList(Arrays.asList(selected)));
        }

        public Map getProperties(Locale locale) { return labels; }
        public void setValue(String key, Object value) {
            // Rejects "Bad" with an exception whose message the refusal check expects to find in
            // the dialog.
            if ("Bad".equals(value)) {
                throw new IllegalArgumentException("Bad is not allowed");
            }
            set.put(key, value);
        }
        public List getAvailableValues(String key) { return available.get(key); }
        public void commitChanges() { committed = true; }
        public void cancel() { }
        /**
         * Returns a copy each time; the second test's subclass returns the stored list itself.
         */
        public List getSelectedValues(String name) { return new ArrayList(selected.get(name)); }
        public String getEditor(String name, String editorType) { return editors.get(name); }
        public Map getSupplementalProperties(String name) { return null; }
        public String getEditorInstructionText(String property) { return null; }
        public void setEditorInstructionText(Map supplementalProperties) { }
        public void setApplicationData(Object applicationData) { }
        public Object getApplicationData() { return null; }
        public int getType(String id) { return STRING_TYPE; }
        public AttributeDescriptorInterface getAttributeDescriptor(String id) { return null; }
        public boolean validateValue(Object attrValue, String attrName, boolean required) { return true; }
        public boolean isRequired(String attr) { return false; }
    }

    @Test
    void editsTheEntityThroughTheEditorOfEachRow() throws Exception {
        Value red = new Value("R", "Red"), blue = new Value("B", "Blue"), big = new Value("L", "Large");
        Entity entity = new Entity();
        // With no editor name, title is edited in the text field, which the panel shows for row 0
        // at the start.
        entity.add("title", null, null, new Value("Old", "Old"));
        entity.add("color", EntityAttributeValueModelInterface.SWING_SINGLE_VALUE_LIST_DEFAULT_EDITOR, Arrays.asList(red, blue), red);
        entity.add("tags", EntityAttributeValueModelInterface.SWING_MULTI_VALUE_LIST_DEFAULT_EDITOR, Arrays.asList(red, big), big);
        entity.add("active", EntityAttributeValueModelInterface.SWING_BOOLEAN_DEFAULT_EDITOR, null, new Value(Boolean.TRUE, "true"));
        entity.add("due", EntityAttributeValueModelInterface.SWING_DATE_DEFAULT_EDITOR, null, new Value(new GregorianCalendar(2024, 2, 5).getTime(), " "));
        entity.add("code", UpperCaseEditor.class.getName(), null, new Value("abc", "abc"));
        onEdt(() -> {
            EntityAttributeValuePanel panel = new EntityAttributeValuePanel(entity);
            TableView table = field(panel, "tableView");
            assertEquals(6, table.getRowCount());

            ((JTextField) ((TextFieldEditorPanel) field(panel, "textFieldContainer")).textField).setText("New");
            // Moving to row 1 writes the text field's "New" to title.
            table.setRowSelectionInterval(1, 1);
            assertEquals("New", entity.set.get("title"));

            ((SingleSelectionListEditorPanel) field(panel, "singleListContainer")).list.setSelectedIndex(1);
            table.setRowSelectionInterval(2, 2);
            assertSame(blue, entity.set.get("color"));

            CheckBoxList tags = ((MultiSelectionListEditorPanel) field(panel, "multiListContainer")).multiList;
            assertEquals(1, tags.getSelectedIndex(), "the selected value is checked");
            // Also checking red gives [red, big] in list order, which moving to row 3 writes to
            // tags.
            tags.addSelectionInterval(0, 0);
            table.setRowSelectionInterval(3, 3);
            assertEquals(Arrays.asList(red, big), entity.set.get("tags"));

            ((RadioButtonEditorPanel) field(panel, "radioButtonContainer")).falseButton.setSelected(true);
            table.setRowSelectionInterval(4, 4);
            assertEquals(Boolean.FALSE, entity.set.get("active"));

            DateEditorPanel dates = field(panel, "datePanelContainer");
            assertEquals(new GregorianCalendar(2024, 2, 5).getTime(), dates.getValue());
            ((JCheckBox) field(dates, "specifyDateCheckBox")).setSelected(false);
            // With the date unspecified, moving on writes the key due with a null value.
            table.setRowSelectionInterval(5, 5);
            assertTrue(entity.set.containsKey("due"));
            assertNull(entity.set.get("due"), "an unspecified date is null");

            UpperCaseEditor custom = (UpperCaseEditor) ((Map) field(panel, "editorMap")).get("code");
            assertEquals("abc", custom.textField.getText(), "the custom editor shows the value");
            custom.textField.setText("xyz");
            // Apply writes the custom editor's upper-cased text, so "xyz" becomes "XYZ", and then
            // commits.
            panel.onApply();
            assertEquals("XYZ", entity.set.get("code"));
            assertTrue(entity.committed);

            table.setRowSelectionInterval(0, 0);
            ((TextFieldEditorPanel) field(panel, "textFieldContainer")).textField.setText("Bad");
            // The answerer closes the error dialog with OK and records its text.
            try (DialogAnswerer dialogs = new DialogAnswerer(JOptionPane.OK_OPTION, null)) {
                // Leaving the row makes setValue throw for "Bad", and the dialog shows the
                // exception message.
                table.setRowSelectionInterval(1, 1);
                assertTrue(dialogs.texts.get(0).contains("Bad is not allowed"), dialogs.texts.toString());
            }
            assertEquals(0, table.getSelectedRow(), "a refused value keeps its row");
        });
    }

    @Test
    void rowsShowAgainWithTheirOwnLabelsAndValues() throws Exception {
        Value red = new Value("R", "Red"), blue = new Value("B", "Blue"), big = new Value("L", "Large");
        // Returns the stored lists themselves and gives each property a Prompt entry holding its
        // own name.
        Entity entity = new Entity() {
            public List getSelectedValues(String name) { return selected.get(name); }
            public Map getSupplementalProperties(String name) { return Collections.singletonMap("Prompt", name); }
        };
        entity.add("due", EntityAttributeValueModelInterface.SWING_DATE_DEFAULT_EDITOR, null, new Value(new GregorianCalendar(2024, 2, 5).getTime(), "2024-03-05"));
        entity.add("tags", EntityAttributeValueModelInterface.SWING_MULTI_VALUE_LIST_DEFAULT_EDITOR, Arrays.asList(red, blue), big);
        // Start has no selected values, so its date editor opens with none.
        entity.add("start", EntityAttributeValueModelInterface.SWING_DATE_DEFAULT_EDITOR, null);
        onEdt(() -> {
            EntityAttributeValuePanel panel = new EntityAttributeValuePanel(entity);
            TableView table = field(panel, "tableView");
            CheckBoxList tags = ((MultiSelectionListEditorPanel) field(panel, "multiListContainer")).multiList;
            // Visits each row twice, so any label left over from an earlier row would add to the
            // count.
            for (int row : new int[] { 1, 2, 0, 1, 2, 0 }) {
                table.setRowSelectionInterval(row, row);
            }
            Container labels = field(panel, "promptIdentifierContainer");
            // The shown row, due, has two labels, and the second one holds its Prompt entry,
            // "due".
            assertEquals(2, labels.getComponentCount(), "only the shown row's labels");
            assertEquals("due", ((JLabel) labels.getComponent(1)).getText());
            table.setRowSelectionInterval(1, 1);
            // The selected value big is not in tags' available list [red, blue], so no box is
            // checked.
            assertEquals(0, tags.getSelectedIndices().length, "a value that is not listed checks no row");
        });
    }
}

/*
 * Checks the filter builder panel over a model with three items: Region with a value list, Sales
 * with numeric conditions, and Day with a between condition. A filter is entered by choosing an
 * item and condition, filling the matching value widget reached through reflection, and pressing
 * the combination panel's add button. The model's selection tree and the expression text area are
 * then compared. Invalid definitions are expected to raise messages that a DialogAnswerer closes
 * and records. Other tests cover the editable flag for name and description, combo selection,
 * reloading an in-list filter for editing, a fixed item, and the builder's timer thread ending
 * once the frame is disposed.
 */
package com.ralnoro.swing.visuals.dataselectors.filters;

import static com.ralnoro.swing.visuals.SwingTestSupport.field;
import static com.ralnoro.swing.visuals.SwingTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.dataselectors.filters.BaseExpandedFilterSelectorModel;
import com.ralnoro.dataselectors.filters.DefaultFilterCondition;
import com.ralnoro.dataselectors.filters.DefaultFilterConditionList;
import com.ralnoro.dataselectors.filters.DefaultFilterItem;
import com.ralnoro.dataselectors.filters.DefaultFilterItemList;
import com.ralnoro.dataselectors.filters.FilterItemListInterface;
import com.ralnoro.swing.visuals.CheckBoxList;
import com.ralnoro.swing.visuals.SwingTestSupport.DialogAnswerer;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class AdvancedFilterSelectorPanelTest {

    /**
     * Region offers "in list" and "equals", with East, West and North as its values in that order.
     */
    final DefaultFilterItem region = new DefaultFilterItem("Region", new DefaultFilterConditionList(Arrays.asList(
            DefaultFilterCondition.IS_IN_LIST, DefaultFilterCondition.IS_EQUALS)), true,
            Arrays.asList("East", "West", "North"), null);
    final DefaultFilterItem sales = new DefaultFilterItem("Sales", new DefaultFilterConditionList(Arrays.asList(
            DefaultFilterCondition.IS_GREATER_THAN, DefaultFilterCondition.IS_BETWEEN)), true, (Object[]) null, (Object[]) null);
    final DefaultFilterItem day = new DefaultFilterItem("Day", new DefaultFilterConditionList(Arrays.asList(
            DefaultFilterCondition.IS_BETWEEN)), true, (Object[]) null, (Object[]) null);
    /**
     * Only the data source is supplied; everything else comes from
     * BaseExpandedFilterSelectorModel. JUnit makes a new test instance for each test, so each one
     * starts with a fresh model and an empty selection.
     */
    final BaseExpandedFilterSelectorModel model = new BaseExpandedFilterSelectorModel() {
        final FilterItemListInterface items = new DefaultFilterItemList(Arrays.asList(region, sales, day));

        public FilterItemListInterface getDataSource() { return items; }
    };

    /** A builder over the model, shown in the frame. */
    private AdvancedFilterSelectorPanel shownIn(JFrame frame) {
        AdvancedFilterSelectorPanel panel = new AdvancedFilterSelectorPanel();
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
        // The model is set only after the frame is shown.
        panel.setModel(model);
        return panel;
    }

    @Test
    void definesOneFilter() throws Exception {
        // Day's item type is set before the panel reads the model; Day's values are later given
        // through the date-time picker.
        day.setItemType(4L);
        onEdt(() -> {
            JFrame frame = new JFrame();
            AdvancedFilterSelectorPanel panel = shownIn(frame);
            AdvancedFilterCombinationPanel combinations = field(panel, "combinationsPanel");

            panel.setSelectedItem(region);
            panel.setSelectedCondition(DefaultFilterCondition.IS_IN_LIST);
            CheckBoxList list = field(panel, "checkBoxListPicker");
            // Indices 0 and 2 pick East and North.
            list.setSelectedIndices(new int[] { 0, 2 });
            combinations.addButton.doClick();
            assertEquals(1, model.getSelectionCount());
            assertEquals("Region in (East, North)", model.getSelectionTree().getLeafAt(0).toString());
            JTextArea expression = field(panel, "expressionTextArea");
            assertEquals("Region in (East, North)", expression.getText().trim());

            try (DialogAnswerer answerer = new DialogAnswerer(JOptionPane.OK_OPTION, null)) {
                panel.setSelectedItem(sales);
                panel.setSelectedCondition(DefaultFilterCondition.IS_GREATER_THAN);
                // With no value typed, add stays disabled, and validateFilterDefinition fails and
                // shows the first recorded message.
                assertFalse(combinations.addButton.isEnabled(), "a condition without its value is not added");
                assertFalse(panel.validateFilterDefinition());
                assertTrue(answerer.texts.get(0).contains("Give a value"), answerer.texts.toString());

                panel.setSelectedItem(day);
                panel.setSelectedCondition(DefaultFilterCondition.IS_BETWEEN);
                DateTimeValuePanel dates = field(panel, "dateTimeValuePicker");
                // GregorianCalendar counts months from 0, so the start is 1 June and the end 1
                // January of the same year, an end before its start.
                dates.setSelectedValues(Arrays.asList(new GregorianCalendar(2024, 5, 1).getTime(),
                        new GregorianCalendar(2024, 0, 1).getTime()));
                combinations.addButton.doClick();
                // The refused add leaves the count at 1, and its message is the last one recorded.
                assertEquals(1, model.getSelectionCount(), "a reversed between is not added");
                assertTrue(answerer.texts.get(answerer.texts.size() - 1).contains("end value comes before"), answerer.texts.toString());
            }

            panel.setSelectedItem(sales);
            panel.setSelectedCondition(DefaultFilterCondition.IS_GREATER_THAN);
            JTextField value = field(panel, "value1TextField");
            value.setText("100");
            combinations.addButton.doClick();
            assertEquals(2, model.getSelectionCount());
            assertTrue(expression.getText().contains("Sales > 100"), expression.getText());
            frame.dispose();
        });
    }

    @Test
    void nameAndDescriptionFollowTheEditableFlag() throws Exception {
        onEdt(() -> {
            // With false as the second argument, the name and description fields are expected to
            // be read-only.
            AdvancedFilterSelectorPanel panel = new AdvancedFilterSelectorPanel(true, false);
            assertFalse(((JTextField) field(panel, "nameTextField")).isEditable());
            assertFalse(((JTextField) field(panel, "descriptionTextField")).isEditable());
        });
    }

    @Test
    void choosingAnotherItemInTheComboSelectsIt() throws Exception {
        onEdt(() -> {
            AdvancedFilterSelectorPanel panel = new AdvancedFilterSelectorPanel();
            panel.setModel(model);
            JComboBox items = field(panel, "itemSelecter");
            // Switching the combo from one item to another must leave the new item selected.
            items.setSelectedItem(region);
            items.setSelectedItem(sales);
            assertSame(sales, items.getSelectedItem());
        });
    }

    @Test
    void editingAnInListFilterShowsItsValues() throws Exception {
        onEdt(() -> {
            JFrame frame = new JFrame();
            AdvancedFilterSelectorPanel panel = shownIn(frame);
            AdvancedFilterCombinationPanel combinations = field(panel, "combinationsPanel");
            panel.setSelectedItem(region);
            panel.setSelectedCondition(DefaultFilterCondition.IS_IN_LIST);
            CheckBoxList list = field(panel, "checkBoxListPicker");
            list.setSelectedIndices(new int[] { 0, 2 });
            combinations.addButton.doClick();

            combinations.filterTable.setRowSelectionInterval(0, 0);
            // Editing the first row restores the checked indices 0 and 2 and enables update.
            combinations.editButton.doClick();
            assertArrayEquals(new int[] { 0, 2 }, list.getSelectedIndices());
            assertTrue(combinations.updateButton.isEnabled());
            frame.dispose();
        });
    }

    @Test
    void fixedItemOwnNodeAndTimerOfTheBuilder() throws Exception {
        // The threads alive before the test are kept, so that only threads started by the test are
        // checked at the end.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        onEdt(() -> {
            JFrame frame = new JFrame();
            AdvancedFilterSelectorPanel panel = shownIn(frame);
            // With item selection off, the chosen item is expected to stay fixed.
            panel.setItemSelectable(false);
            panel.setSelectedItem(region);
            panel.setSelectedCondition(DefaultFilterCondition.IS_IN_LIST);
            CheckBoxList list = field(panel, "checkBoxListPicker");
            list.setSelectedIndices(new int[] { 0 });
            // Pushes the editor into the model, making leaf 0 East. Changing the list afterwards
            // must not alter that leaf, because the model holds its own node.
            panel.updateSelectionModel();
            list.setSelectedIndices(new int[] { 1 });
            assertEquals("Region in (East)", model.getSelectionTree().getLeafAt(0).toString(), "the model keeps its own node");

            AdvancedFilterCombinationPanel combinations = field(panel, "combinationsPanel");
            combinations.addButton.doClick();
            // Add uses the current index 1, West, as the new leaf 1 and keeps Region as the item.
            assertEquals("Region in (West)", model.getSelectionTree().getLeafAt(1).toString());
            assertEquals("Region", ((JLabel) field(panel, "filterItemLabel")).getText(), "a fixed item stays after Add");
            assertEquals(region, panel.getSelectedItem());
            frame.dispose();
        });
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // New threads named "Timer-", as java.util.Timer names them, get 2 seconds to end
            // after the frame is disposed.
            if (!before.contains(t) && t.getName().startsWith("Timer-")) {
                t.join(2000);
                assertFalse(t.isAlive(), "the wait-cursor timer ends with the builder");
            }
        }
    }
}

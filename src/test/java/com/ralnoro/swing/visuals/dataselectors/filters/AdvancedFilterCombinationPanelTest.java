/*
 * Builds filters in a shown AdvancedFilterSelectorPanel over a model with one numeric item. It
 * then reshapes them through the combination panel's buttons and checks the model's selection tree
 * as text after each step. Each table row stands for one leaf of the tree. Selecting rows and
 * pressing OR, group, NOT, up, split, edit, update and delete changes the tree, and the expression
 * text area is expected to mirror it. A second test checks that an OLAP model hides the grouping
 * and negation buttons.
 */
package com.ralnoro.swing.visuals.dataselectors.filters;

import static com.ralnoro.swing.visuals.SwingTestSupport.field;
import static com.ralnoro.swing.visuals.SwingTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.dataselectors.filters.BaseExpandedFilterSelectorModel;
import com.ralnoro.dataselectors.filters.DefaultFilterCondition;
import com.ralnoro.dataselectors.filters.DefaultFilterConditionList;
import com.ralnoro.dataselectors.filters.DefaultFilterItem;
import com.ralnoro.dataselectors.filters.DefaultFilterItemList;
import com.ralnoro.dataselectors.filters.FilterItemListInterface;
import com.ralnoro.dataselectors.filters.SimpleFilterLogicTreeInterface;
import com.ralnoro.dataselectors.filters.Util;
import com.ralnoro.swing.visuals.SwingTestSupport.DialogAnswerer;

import java.util.Arrays;
import java.util.Locale;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class AdvancedFilterCombinationPanelTest {

    /**
     * Sales accepts only "greater than" and has no value lists, so each filter's value is typed
     * into the first value text field.
     */
    final DefaultFilterItem sales = new DefaultFilterItem("Sales", new DefaultFilterConditionList(Arrays.asList(
            DefaultFilterCondition.IS_GREATER_THAN)), true, (Object[]) null, (Object[]) null);

    private BaseExpandedFilterSelectorModel model(boolean olap) {
        return new BaseExpandedFilterSelectorModel() {
            final FilterItemListInterface items = new DefaultFilterItemList(Arrays.asList(sales));

            public FilterItemListInterface getDataSource() { return items; }

            public boolean isOLAP() { return olap; }
        };
    }

    private static String text(SimpleFilterLogicTreeInterface tree) {
        // Collapsing whitespace to single spaces lets the assertions compare the formatted tree as
        // one line.
        return Util.getFormattedExpressionString(tree, Locale.ROOT, 1, 0, -1).replaceAll("\\s+", " ").trim();
    }

    private static void define(AdvancedFilterSelectorPanel panel, DefaultFilterItem item, String value) throws Exception {
        panel.setSelectedItem(item);
        panel.setSelectedCondition(DefaultFilterCondition.IS_GREATER_THAN);
        ((JTextField) field(panel, "value1TextField")).setText(value);
    }

    private static void select(AdvancedFilterCombinationPanel c, int first, int last) {
        // Clearing first makes the selection exactly the given rows.
        c.filterTable.clearSelection();
        c.filterTable.setRowSelectionInterval(first, last);
    }

    @Test
    void combinesFilters() throws Exception {
        BaseExpandedFilterSelectorModel model = model(false);
        onEdt(() -> {
            JFrame frame = new JFrame();
            AdvancedFilterSelectorPanel panel = new AdvancedFilterSelectorPanel();
            frame.add(panel);
            frame.pack();
            frame.setVisible(true);
            panel.setModel(model);
            AdvancedFilterCombinationPanel c = field(panel, "combinationsPanel");
            for (String v : new String[] { "1", "2", "3" }) {
                define(panel, sales, v);
                c.addButton.doClick();
            }
            // The tree is fetched once, and later assertions see its text change, so the panel
            // edits this same object.
            SimpleFilterLogicTreeInterface tree = model.getSelectionTree();
            assertEquals(3, c.filterTable.getRowCount());
            assertEquals("Sales > 1 AND Sales > 2 AND Sales > 3", text(tree));

            // Trace: OR after row 0, then rows 1-2 grouped, then NOT on that group, then row 2
            // moved above row 1 inside it, which gives the expected string.
            select(c, 0, 0);
            c.orButton.doClick();
            select(c, 1, 2);
            assertTrue(c.groupButton.isEnabled());
            c.groupButton.doClick();
            select(c, 1, 1);
            c.notButton.doClick();
            select(c, 2, 2);
            c.upButton.doClick();
            assertEquals("Sales > 1 OR NOT (Sales > 3 AND Sales > 2)", text(tree));
            // The table shows the NOT and the opening parenthesis on the group's first row.
            assertEquals("NOT (Sales > 3", c.filterTable.getValueAt(1, 0).toString().trim());
            JTextArea expression = field(panel, "expressionTextArea");
            assertEquals(text(tree), expression.getText().replaceAll("\\s+", " ").trim());

            select(c, 1, 1);
            // The next expected string has neither parentheses nor NOT, so splitting removes the
            // group together with its negation.
            c.splitButton.doClick();
            assertFalse(tree.isLeafGrouped(1));

            select(c, 0, 0);
            c.editButton.doClick();
            ((JTextField) field(panel, "value1TextField")).setText("9");
            c.updateButton.doClick();
            assertEquals("Sales > 9 OR Sales > 3 AND Sales > 2", text(tree));

            select(c, 1, 2);
            c.groupButton.doClick();
            // Deleting a row inside a group brings up a message, which is answered with OK; the
            // row is still removed, as the counts below show.
            try (DialogAnswerer answerer = new DialogAnswerer(JOptionPane.OK_OPTION, null)) {
                select(c, 1, 1);
                c.deleteButton.doClick();
                assertTrue(answerer.texts.get(0).contains("part of a group"), answerer.texts.toString());
            }
            assertEquals("Sales > 9 OR Sales > 2", text(tree));
            assertEquals(2, c.filterTable.getRowCount());
            frame.dispose();
        });
    }

    @Test
    void olapModelHidesGroupingAndNegation() throws Exception {
        onEdt(() -> {
            AdvancedFilterSelectorPanel panel = new AdvancedFilterSelectorPanel();
            panel.setModel(model(true));
            AdvancedFilterCombinationPanel c = field(panel, "combinationsPanel");
            // The panel is never shown here, so only the visible flags set from the OLAP model are
            // checked.
            assertFalse(c.notButton.isVisible());
            assertFalse(c.groupButton.isVisible());
            assertFalse(c.splitButton.isVisible());
            assertTrue(c.andButton.isVisible());
        });
    }
}

/*
 * Tests that the advanced filter selector panel carries the results of the caller's side dialogs
 * into its selection node. The dialogs are the filter item editor, the expression value editor and
 * the prompt value editor. The anonymous model hands out one AcceptingEditor for all three dialogs
 * and returns fixed results from its apply methods. The test clicks the panel's buttons in order
 * on the event dispatch thread: first the item, then an expression value, then a prompt value.
 * After each click it checks the node.
 */
package com.ralnoro.swing.visuals.dataselectors.filters;

import static com.ralnoro.swing.visuals.SwingTestSupport.field;
import static com.ralnoro.swing.visuals.SwingTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.dataselectors.filters.BaseExpandedFilterSelectorModel;
import com.ralnoro.dataselectors.filters.DefaultFilterCondition;
import com.ralnoro.dataselectors.filters.DefaultFilterConditionList;
import com.ralnoro.dataselectors.filters.DefaultFilterItem;
import com.ralnoro.dataselectors.filters.DefaultFilterItemList;
import com.ralnoro.dataselectors.filters.DefaultFilterValue;
import com.ralnoro.dataselectors.filters.FilterItemInterface;
import com.ralnoro.dataselectors.filters.FilterItemListInterface;
import com.ralnoro.dataselectors.filters.FilterLogicEditableTestNodeInterface;
import com.ralnoro.dataselectors.filters.FilterLogicTestNodeInterface;
import com.ralnoro.dataselectors.filters.FilterValueInterface;
import com.ralnoro.swing.dataselectors.editors.ExpressionValueEditorInterface;
import com.ralnoro.swing.dataselectors.editors.FilterItemEditorInterface;
import com.ralnoro.swing.dataselectors.editors.PromptValueEditorInterface;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

class FilterSideDialogsTest {

    /** Stands for the caller's dialogs: each one is accepted as soon as it is shown. */
    static class AcceptingEditor implements FilterItemEditorInterface, PromptValueEditorInterface, ExpressionValueEditorInterface {
        /**
         * Counts showEditor calls across all three roles, so the final total of three shows that
         * each button opened exactly one dialog.
         */
        int shown;

        public void showEditor(Frame owner) { shown++; }
        /**
         * Always true, so the panel always goes on to call the model's matching apply method.
         */
        public boolean isEditOK() { return true; }
    }

    /**
     * Sales is the only item in the data source, while the item editor returns profit, so the
     * assertSame on profit proves the panel uses the apply result rather than the listed item.
     */
    final DefaultFilterItem sales = new DefaultFilterItem("Sales", new DefaultFilterConditionList(Arrays.asList(
            DefaultFilterCondition.IS_GREATER_THAN)), true, (Object[]) null, (Object[]) null);
    /**
     * Profit's only condition is IS_LESS_THAN, the one the test selects after switching items.
     */
    final DefaultFilterItem profit = new DefaultFilterItem("Profit", new DefaultFilterConditionList(Arrays.asList(
            DefaultFilterCondition.IS_LESS_THAN)), true, (Object[]) null, (Object[]) null);
    /**
     * Counts as prompted only after applyPromptValueEditorChanges adds it to the model's prompts
     * list.
     */
    final DefaultFilterValue prompt = new DefaultFilterValue("&Limit", "Limit prompt", 0, null, null);
    /**
     * Holds 250 and the text "200 + 50"; the toString check expects the text, not the number.
     */
    final DefaultFilterValue typed = new DefaultFilterValue(250, "200 + 50", 0, null, null);
    final AcceptingEditor editor = new AcceptingEditor();

    final BaseExpandedFilterSelectorModel model = new BaseExpandedFilterSelectorModel() {
        // A mutable copy, so the data source list can change without touching Arrays.asList's
        // fixed-size list.
        final FilterItemListInterface items = new DefaultFilterItemList(new ArrayList(Arrays.asList(sales)));
        final List prompts = new ArrayList();

        public FilterItemListInterface getDataSource() { return items; }

        public FilterItemEditorInterface getFilterItemEditor() { return editor; }

        public FilterItemInterface applyFilterItemEditorChanges(FilterLogicTestNodeInterface node) { return profit; }

        public PromptValueEditorInterface getPromptValueEditor() { return editor; }

        // Returns a new list on each call, so callers cannot change the model's prompts.
        public List getPromptValueList(Object key) { return new ArrayList(prompts); }

        public boolean isPromptedValue(Object value) { return prompts.contains(value); }

        public FilterValueInterface applyPromptValueEditorChanges(FilterLogicTestNodeInterface node, int role) {
            prompts.add(prompt);
            return prompt;
        }

        public ExpressionValueEditorInterface getExpressionValueEditor() { return editor; }

        public FilterValueInterface applyExpressionValueEditorChanges(FilterLogicTestNodeInterface node, int role) {
            ((FilterLogicEditableTestNodeInterface) node).setTestValuesList(new ArrayList(Arrays.asList(typed)));
            return typed;
        }
    };

    @Test
    void sideDialogChoicesReachTheNode() throws Exception {
        onEdt(() -> {
            JFrame frame = new JFrame();
            AdvancedFilterSelectorPanel panel = new AdvancedFilterSelectorPanel();
            // Allows prompt editing, which the last step reaches by selecting the prompt radio
            // button.
            panel.setPromptEditingAllowed(true);
            frame.add(panel);
            frame.pack();
            frame.setVisible(true);
            panel.setModel(model);

            ((JButton) field(panel, "itemEditButton")).doClick();
            assertSame(profit, panel.getChangableSelectionModel().getFilterItem(), "the new filter item is chosen");

            panel.setSelectedCondition(DefaultFilterCondition.IS_LESS_THAN);
            JButton valueEdit = field(panel, "value1EditButton");
            // With the default value kind this button opens the expression editor, as the
            // following assertions on typed show.
            valueEdit.doClick();
            assertEquals(Arrays.asList(typed), panel.getChangableSelectionModel().getTestValuesList());
            assertEquals("Profit < 200 + 50", panel.getChangableSelectionModel().toString());

            ((JRadioButton) field(panel, "promptRadioButton")).setSelected(true);
            // The same button, with the prompt radio selected, opens the prompt editor instead and
            // replaces the test values with [prompt].
            valueEdit.doClick();
            assertEquals(Arrays.asList(prompt), panel.getChangableSelectionModel().getTestValuesList());
            assertTrue(panel.isSelectionComplete());
            // Three dialogs were shown: one for the item edit, one for the expression value and
            // one for the prompt value.
            assertEquals(3, editor.shown);
            frame.dispose();
        });
    }
}

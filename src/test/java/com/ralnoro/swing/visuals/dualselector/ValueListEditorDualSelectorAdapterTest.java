/*
 * Checks that two ValueListEditorDualSelectorAdapter sides, wired into one BaseDualSelector, move
 * items between each other, reorder them, and add or remove them. The sides also take items from a
 * typed value, from a table model's label column, and from drops. setUp builds a fresh selector
 * and two string-editing sides before each test and fills only the source. The tests then act
 * through the adapters and the selector and read back each side's items and selection.
 */
package com.ralnoro.swing.visuals.dualselector;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.swing.visuals.EditorFactory;
import com.ralnoro.swing.models.ValueItemsToTableModelAdapter;
import com.ralnoro.swing.visuals.TextEditor;
import com.ralnoro.swing.visuals.ValueListEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ValueListEditorDualSelectorAdapterTest {
    /**
     * Rebuilt before each test, so no test sees items or selections left by another.
     */
    BaseDualSelector selector;
    ValueListEditorDualSelectorAdapter source, target;

    /**
     * Builds a side on the current selector with a String editor for Locale.US, so it must run
     * only after the selector is assigned.
     */
    ValueListEditorDualSelectorAdapter side() {
        return new ValueListEditorDualSelectorAdapter(selector,
                EditorFactory.defaultInstance.getEditor(() -> String.class, Locale.US));
    }

    /**
     * Makes exactly the given rows the selection; with no rows the table ends up with nothing
     * selected.
     */
    static void select(ValueListEditorDualSelectorAdapter side, int... rows) {
        JTable table = side.getValueListEditor().getTable();
        // Needed because addRowSelectionInterval adds to the selection already there rather than
        // replacing it.
        table.clearSelection();
        for (int r : rows) table.addRowSelectionInterval(r, r);
    }

    @BeforeEach
    void setUp() {
        // The selector must exist before side() runs, and both sides must be stored in its fields
        // so its transfer methods can reach them.
        selector = new BaseDualSelector();
        source = side();
        target = side();
        selector.sourceAdapter = source;
        selector.targetAdapter = target;
        // Only the source gets items; the target starts empty.
        source.addItems(Arrays.asList("a", "b", "c", "d", "e"));
    }

    @Test
    void selectedItemsMoveToTheOtherSideAndUpAndDown() {
        // Rows 1, 3 and 4 of a..e are b, d and e.
        select(source, 1, 3, 4);
        assertEquals(List.of("b", "d", "e"), source.getSelectedItems());
        // The selected items leave the source and are appended to the target in their row order.
        selector.transferSourceItems();
        assertEquals(List.of("a", "c"), source.getAllItems());
        assertEquals(List.of("b", "d", "e"), target.getAllItems());

        // Selects d and e in the target list b, d, e; moving down is refused because row 2 is
        // already last, while moving up is allowed.
        select(target, 1, 2);
        assertFalse(target.canMove(target.getSelectedIndices(), 1));
        assertTrue(target.canMove(target.getSelectedIndices(), -1));
        // Moving rows 1 and 2 up by one gives d, e, b, and the selection follows the items to rows
        // 0 and 1.
        target.moveItems(target.getSelectedIndices(), -1);
        assertEquals(List.of("d", "e", "b"), target.getAllItems());
        assertArrayEquals(new int[] {0, 1}, target.getSelectedIndices());
        target.moveItems(target.getSelectedIndices(), 1);
        assertEquals(List.of("b", "d", "e"), target.getAllItems());
        assertArrayEquals(new int[] {1, 2}, target.getSelectedIndices());

        // The selected d and e go back to the source and are appended after a and c.
        selector.transferTargetItems();
        assertEquals(List.of("a", "c", "d", "e"), source.getAllItems());
        source.removeItems(Arrays.asList("a", "c", "d", "e"));
        assertEquals(0, source.getCount());
        // The test expects the target to have no selection once the now empty source has also been
        // given an index.
        target.setSelectedIndex(0);
        source.setSelectedIndex(0);
        assertEquals(0, target.getSelectedCount());
    }

    @Test
    void removedItemsTakeTheirOwnRows() {
        target.addItems(Arrays.asList("a", "b", "c"));
        target.removeItems(Arrays.asList("a", "x", "y"));
        assertEquals(List.of("b", "c"), target.getAllItems());
        // The target becomes b, c, b, so the two b entries in the next call remove both b rows and
        // c removes the last one.
        target.addItems(Arrays.asList("b"));
        target.removeItems(Arrays.asList("b", "b", "c"));
        assertEquals(0, target.getCount());
    }

    @Test
    void aValueEnteredInTheEditorIsAdded() {
        // The editor is component 0 of the ValueListEditor; firing its action adds its text as an
        // item and clears the field.
        TextEditor editor = (TextEditor)source.getValueListEditor().getComponent(0);
        editor.setText("f");
        editor.postActionEvent();
        assertEquals(List.of("a", "b", "c", "d", "e", "f"), source.getAllItems());
        assertEquals("", editor.getText());
        assertTrue(source.isInAdapter("f"));
    }

    @Test
    void itemsAreReadFromTheLabelColumn() {
        String label = new String("LABEL");     // a column id equal to, not the same as, the literal
        // Replaces the side's component with one whose model has an ID column and a label column;
        // getAllItems returns x from the label column, not 1 from the ID column.
        source.component = new ValueListEditor(EditorFactory.defaultInstance.getEditor(() -> String.class, Locale.US)) {
            { model = new ValueItemsToTableModelAdapter(Arrays.asList("ID", label)); model.addRow(new Object[] {"1", "x"}); }
        };
        assertEquals(List.of("x"), source.getAllItems());
    }

    @Test
    void dropOnTheOtherSideMovesTheDraggedItems() {
        // One-element array so the drop helper can record whether the drop was accepted and the
        // test can read it afterwards.
        boolean[] accepted = {false};
        select(source, 0);
        // Marks the source table as where the drag began; a drop back onto the source is not
        // accepted, while a drop on the target moves the selected a across.
        selector.dragGestureInitiator = source.getValueListEditor().getTable();
        source.drop(JTreeDualSelectorAdapterTest.drop(source.getValueListEditor().getTable().getDropTarget(), accepted));
        assertFalse(accepted[0]);
        target.drop(JTreeDualSelectorAdapterTest.drop(target.getValueListEditor().getTable().getDropTarget(), accepted));
        assertTrue(accepted[0]);
        assertEquals(List.of("a"), target.getAllItems());
        assertEquals(List.of("b", "c", "d", "e"), source.getAllItems());
    }

    /**
     * Lays out a container and every nested container in turn, since setSize alone leaves the
     * children without sizes.
     */
    static void layOut(Container c) {
        c.doLayout();
        for (Component child : c.getComponents())
            if (child instanceof Container) layOut((Container)child);
    }

    @Test
    void anEmptyListTakesDropsAnywhereInItsViewport() {
        ValueListEditor empty = target.getValueListEditor();
        empty.setSize(200, 200);
        layOut(empty);
        Container viewport = empty.getTable().getParent();
        // Maps the viewport's centre into the editor's coordinates; the drop then goes to the drop
        // target of whatever component is deepest at that point.
        Point middle = SwingUtilities.convertPoint(viewport, viewport.getWidth() / 2, viewport.getHeight() / 2, empty);
        Component under = SwingUtilities.getDeepestComponentAt(empty, middle.x, middle.y);
        boolean[] accepted = {false};
        select(source, 0);
        selector.dragGestureInitiator = source.getValueListEditor().getTable();
        target.drop(JTreeDualSelectorAdapterTest.drop(under.getDropTarget(), accepted));
        assertTrue(accepted[0]);
        assertEquals(List.of("a"), target.getAllItems());
    }
}

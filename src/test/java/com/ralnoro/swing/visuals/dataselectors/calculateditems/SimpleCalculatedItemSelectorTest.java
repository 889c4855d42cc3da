/*
 * Drives a calculated-item selector against an in-memory model. The tests press the selector's own
 * buttons, and a DialogAnswerer answers the modal edit forms and messages those buttons open.
 * Private widgets are reached by field name through reflection. Everything runs inside onEdt; each
 * modal dialog runs its own event loop, so the answerer's timer keeps ticking while doClick has
 * not yet returned. The tests check adding, renaming, deleting and clearing items, the refusal of
 * a name another item already has, and that a new-item form's OK button follows whether a name was
 * typed.
 */
package com.ralnoro.swing.visuals.dataselectors.calculateditems;

import static com.ralnoro.swing.visuals.SwingTestSupport.field;
import static com.ralnoro.swing.visuals.SwingTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.dataselectors.calculateditems.CalculatedItemInterface;
import com.ralnoro.dataselectors.calculateditems.CalculatedItemListInterface;
import com.ralnoro.swing.visuals.OptionsDialog;
import com.ralnoro.swing.visuals.SwingTestSupport.DialogAnswerer;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class SimpleCalculatedItemSelectorTest {

    /**
     * Plain holder for one item's label, description and expression; the tests read the fields
     * directly to see what the selector wrote.
     */
    static class Item implements CalculatedItemInterface {
        String label, description, expression;

        public String getLabel() { return label; }
        public void setLabel(String label) { this.label = label; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }
        public String getExpression() { return expression; }
        public void setExpression(String expression) { this.expression = expression; }
    }

    /**
     * Model holding a list of items and a map from measure names to the tokens used in
     * expressions. The selector sets the cursor, and update and remove act on the item at that
     * cursor.
     */
    static class Items implements CalculatedItemListInterface {
        final List<Item> list = new ArrayList<>();
        final Map<String, String> measures = new HashMap<>();
        int cursor = -1;

        public Map getMeasureNameMap() { return measures; }
        public List getCalculatedItemList() { return list; }
        public void setSelectionCursor(int index) { cursor = index; }
        public CalculatedItemInterface newCalculatedItem() { return new Item(); }
        public void addCalculatedItem(CalculatedItemInterface item) { list.add((Item) item); }
        public void updateSelectedCalculatedItem(CalculatedItemInterface item) { list.set(cursor, (Item) item); }
        public void removeSelectedCalculatedItem() { list.remove(cursor); }
        public void removeAllCalculatedItems() { list.clear(); }
    }

    /** Fills the edit form of an OptionsDialog and presses OK; cancels a form left open. */
    static void fill(JDialog dialog, boolean firstTime, String name, int first, String operator, int second) {
        // The answerer also passes message dialogs and hidden dialogs here; only a showing edit
        // form is filled.
        if (!(dialog instanceof OptionsDialog) || !dialog.isShowing()) {
            return;
        }
        // If a later tick still finds the form, OK was refused, for instance over a duplicate
        // name. The form is then cancelled so that doClick can return.
        if (!firstTime) {
            ((OptionsDialog) dialog).onCancel();
            return;
        }
        try {
            // The description always becomes the name plus " text", which managesCalculatedItems
            // later reads back from the selector.
            SimpleCalculatedItemEditPanel form = (SimpleCalculatedItemEditPanel) ((OptionsDialog) dialog).getPanel();
            ((JTextField) field(form, "nameTF")).setText(name);
            ((JTextField) field(form, "descTF")).setText(name + " text");
            ((JComboBox) field(form, "firstCB")).setSelectedIndex(first);
            ((JComboBox) field(form, "operatorCB")).setSelectedItem(operator);
            ((JComboBox) field(form, "secondCB")).setSelectedIndex(second);
        } catch (Exception e) {
            // field throws checked exceptions, and a BiConsumer cannot, so they are rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
        ((OptionsDialog) dialog).onOK();
    }

    @Test
    void managesCalculatedItems() throws Exception {
        Items model = new Items();
        // The selector is expected to turn the first combo's index 1 into SALES and the second's
        // index 0 into COST, giving "SALES - COST" below.
        model.measures.put("Sales", "SALES");
        model.measures.put("Cost", "COST");
        onEdt(() -> {
            SimpleCalculatedItemSelector selector = new SimpleCalculatedItemSelector(true);
            selector.setSelectorModel(model);
            JList list = field(selector, "calculatedItemsList");
            JButton newB = field(selector, "newB");
            try (DialogAnswerer dialogs = new DialogAnswerer(JOptionPane.YES_OPTION, (d, f) -> fill(d, f, "Profit", 1, "-", 0))) {
                newB.doClick();
            }
            assertEquals(1, model.list.size());
            assertEquals("SALES - COST", model.list.get(0).expression);

            // Reusing "Profit" makes the selector show a message, which the answerer closes with
            // YES. The form is still open after that and is cancelled on the next tick, so no
            // second item is added.
            try (DialogAnswerer dialogs = new DialogAnswerer(JOptionPane.YES_OPTION, (d, f) -> fill(d, f, "Profit", 1, "/", 0))) {
                newB.doClick();
                assertEquals(1, model.list.size(), "a second item with the same name is refused");
                assertTrue(String.join("", dialogs.texts).contains("Another calculated item has this name"));
            }

            // Selecting the item shows its description, the text fill wrote as the name plus "
            // text".
            list.setSelectedIndex(0);
            assertEquals("Profit text", ((JTextField) field(selector, "descTF")).getText());
            try (DialogAnswerer dialogs = new DialogAnswerer(JOptionPane.YES_OPTION, (d, f) -> fill(d, f, "Ratio", 1, "/", 0))) {
                ((JButton) field(selector, "editB")).doClick();
            }
            assertEquals("Ratio", model.list.get(0).label);
            assertEquals("SALES / COST", model.list.get(0).expression);

            // NO answers the confirmation, and the null handler leaves any other dialog alone.
            try (DialogAnswerer dialogs = new DialogAnswerer(JOptionPane.NO_OPTION, null)) {
                ((JButton) field(selector, "deleteAllB")).doClick();
            }
            assertEquals(1, model.list.size(), "No keeps the items");
            // Deletion goes through removeSelectedCalculatedItem, so the selector must have set
            // the cursor to row 0 for both counts below to reach 0.
            try (DialogAnswerer dialogs = new DialogAnswerer(JOptionPane.YES_OPTION, null)) {
                list.setSelectedIndex(0);
                ((JButton) field(selector, "deleteB")).doClick();
            }
            assertEquals(0, model.list.size());
            assertEquals(0, list.getModel().getSize());
        });
    }

    /** The dialog's button with the given ID (1 is OK). */
    static AbstractButton button(Container c, int id) {
        // Searches nested containers depth-first and returns the first button whose "ID" client
        // property equals id, or null if there is none. Integer.valueOf(id).equals also copes with
        // buttons that have no ID property.
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && Integer.valueOf(id).equals(((AbstractButton) child).getClientProperty("ID"))) {
                return (AbstractButton) child;
            }
            AbstractButton b = child instanceof Container ? button((Container) child, id) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    @Test
    void newItemFormOpensWithoutMessageAndOkFollowsTheName() throws Exception {
        Items model = new Items();
        model.measures.put("Sales", "SALES");
        // The handler runs inside the modal loop, so it stores what it sees in this array for the
        // assertions made after onEdt.
        boolean[] okEnabled = new boolean[2];
        onEdt(() -> {
            SimpleCalculatedItemSelector selector = new SimpleCalculatedItemSelector(true);
            selector.setSelectorModel(model);
            try (DialogAnswerer dialogs = new DialogAnswerer(JOptionPane.OK_OPTION, (d, first) -> {
                if (!(d instanceof OptionsDialog) || !d.isShowing()) {
                    return;
                }
                if (!first) {
                    ((OptionsDialog) d).onCancel();
                    return;
                }
                // OK is read before and after a name is typed, to show that it starts disabled and
                // that a name enables it.
                AbstractButton ok = button(d.getContentPane(), 1);
                okEnabled[0] = ok.isEnabled();
                try {
                    ((JTextField) field(((OptionsDialog) d).getPanel(), "nameTF")).setText("Profit");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                okEnabled[1] = ok.isEnabled();
                ok.doClick();
            })) {
                ((JButton) field(selector, "newB")).doClick();
                // None of the recorded dialog texts may hold the name warning, so the form must
                // open without a message first.
                assertFalse(String.join("", dialogs.texts).contains("Give the calculated item a name"), "no message before the form");
            }
        });
        assertFalse(okEnabled[0], "OK starts disabled without a name");
        assertTrue(okEnabled[1], "a typed name enables OK");
        assertEquals("Profit", model.list.get(0).label);
    }

    @Test
    void refusedEditLeavesTheItemAsItWas() throws Exception {
        Items model = new Items();
        model.measures.put("Sales", "SALES");
        // Two stored items without expressions; renaming the first to the second's name must be
        // refused.
        for (String name : new String[] { "Margin", "Unit cost" }) {
            Item item = new Item();
            item.label = name;
            model.list.add(item);
        }
        onEdt(() -> {
            SimpleCalculatedItemSelector selector = new SimpleCalculatedItemSelector(true);
            selector.setSelectorModel(model);
            ((JList) field(selector, "calculatedItemsList")).setSelectedIndex(0);
            try (DialogAnswerer dialogs = new DialogAnswerer(JOptionPane.OK_OPTION, (d, f) -> fill(d, f, "Unit cost", 0, "+", 0))) {
                ((JButton) field(selector, "editB")).doClick();
                assertTrue(String.join("", dialogs.texts).contains("Another calculated item has this name"));
            }
        });
        // The first item keeps its label and its null expression, so a refused edit writes nothing
        // from the form into the model.
        assertEquals("Margin", model.list.get(0).label);
        assertEquals(null, model.list.get(0).expression);
    }
}

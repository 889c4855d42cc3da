/*
 * Checks that FilterItemListManagerPanel shows a tree of filter items as a table, with editors for
 * the condition columns and with logic buttons. FilterTree is a small tree model whose child nodes
 * each hold an item, first-condition and condition array. The panel reads rows and cell values
 * through it, and cell edits are written back into those arrays. The test then follows how the
 * buttons react to row selection and how the table reacts to tree structure events.
 */
package com.ralnoro.swing.visuals.filters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.models.itemlistmanager.tree.ILMTreeInterface;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.jupiter.api.Test;

class FilterItemListManagerPanelTest {

    /** Filter items as tree nodes holding {item, first condition, condition}. */
    static class FilterTree extends DefaultTreeModel implements ILMTreeInterface {
        /**
         * Each array becomes one child of the root node; the array is stored as the node's user
         * object, so edits written into it show up through getValueAt.
         */
        FilterTree(Object[]... items) {
            super(new DefaultMutableTreeNode("filter"));
            for (Object[] item : items)
                ((DefaultMutableTreeNode)getRoot()).add(new DefaultMutableTreeNode(item));
        }
        /**
         * Five logical conditions; the editors assert below show which of them each column offers.
         */
        public List getLogicalConditionList() { return List.of("And", "Or", "Not", "And Not", "Or Not"); }
        public int getColumnCount() { return 3; }
        public String getColumnName(int column) { return new String[] {"Item", "FirstCondition", "Condition"}[column]; }
        /**
         * The column number indexes straight into the node's array: 0 item, 1 first condition, 2
         * condition.
         */
        public Object getValueAt(Object node, int column) {
            return ((Object[])((DefaultMutableTreeNode)node).getUserObject())[column];
        }
        public void setValueAt(Object value, Object node, int column) {
            ((Object[])((DefaultMutableTreeNode)node).getUserObject())[column] = value;
            // Fires a change event so views of this node refresh after the write.
            nodeChanged((DefaultMutableTreeNode)node);
        }
    }

    /**
     * Searches depth-first in component order, adding every match to the list it was given and
     * returning that same list.
     */
    static <T> List<T> find(Container c, Class<T> type, List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) find((Container)child, type, found);
        }
        return found;
    }

    static List<Object> items(JComboBox box) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < box.getItemCount(); i++) items.add(box.getItemAt(i));
        return items;
    }

    @Test
    void showsTheFilterItemsWithConditionEditorsAndLogicButtons() {
        FilterTree tree = new FilterTree(new Object[] {"Age > 30", "", "And"}, new Object[] {"City = Paris", "Not", ""});
        FilterItemListManagerPanel panel = new FilterItemListManagerPanel(tree);
        // Uses the first TableView found anywhere inside the panel.
        TableView table = find(panel, TableView.class, new ArrayList<>()).get(0);

        assertEquals(2, table.getRowCount());
        assertEquals("City = Paris", table.getValueAt(1, 0));
        // The Item column cannot be edited; only the condition columns get editors.
        assertFalse(table.isCellEditable(0, 0));
        // The first-condition editor offers only no condition or Not, while the condition editor
        // offers the four joining conditions and not Not on its own.
        assertEquals(List.of("(No condition)", "Not"),
                items((JComboBox)table.getColumn("FirstCondition").getCellEditor().getTableCellEditorComponent(table, "", false, 0, 1)));
        assertEquals(List.of("And", "Or", "And Not", "Or Not"),
                items((JComboBox)table.getColumn("Condition").getCellEditor().getTableCellEditorComponent(table, "", false, 0, 2)));
        // An edit through the table lands in the tree node's array for row 0, column 2.
        table.setValueAt("Or", 0, 2);
        assertEquals("Or", tree.getValueAt(tree.getChild(tree.getRoot(), 0), 2));

        List<JButton> buttons = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Only buttons that carry an Action count as logic buttons; their names are collected in
        // component order.
        for (JButton b : find(panel, JButton.class, new ArrayList<>()))
            if (b.getAction() != null) {
                buttons.add(b);
                names.add(b.getName());
            }
        assertEquals(List.of("And", "Or", "Not", "AndNot", "OrNot"), names);
        JButton and = buttons.get(names.indexOf("And"));
        assertEquals("And", and.getText());
        // The And action carries A as its mnemonic key.
        assertEquals(KeyEvent.VK_A, and.getAction().getValue(Action.MNEMONIC_KEY));
        assertEquals("Join the selected items with AND", and.getToolTipText());
        assertEquals("And Not", buttons.get(names.indexOf("AndNot")).getText());

        // With no row selected every logic button is disabled; selecting row 1 enables all five,
        // and the button name is the assertion message.
        for (JButton b : buttons) assertFalse(b.isEnabled(), b.getName());
        table.setRowSelectionInterval(1, 1);
        for (JButton b : buttons) assertTrue(b.isEnabled(), b.getName());
        and.doClick();
        // Clicking And with one row selected leaves the row count at 2.
        assertEquals(2, table.getRowCount());

        ((DefaultMutableTreeNode)tree.getRoot()).add(new DefaultMutableTreeNode(new Object[] {"Sex = F", "", ""}));
        // Adding a node to the root is not enough on its own; the structure event is what makes
        // the table show the third row.
        tree.nodeStructureChanged((DefaultMutableTreeNode)tree.getRoot());
        assertEquals(3, table.getRowCount());
    }
}

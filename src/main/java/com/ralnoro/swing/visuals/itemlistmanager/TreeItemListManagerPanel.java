package com.ralnoro.swing.visuals.itemlistmanager;

import com.ralnoro.models.itemlistmanager.ItemListManagerViewerInterface;
import com.ralnoro.models.itemlistmanager.tree.ILMTreeInterface;
import com.ralnoro.swing.visuals.tableview.TableView;
import com.ralnoro.util.PreorderTreeModelIterator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * Shows the items of a tree model as table rows (the nodes below the root, in tree order) with
 * the model's columns, and a column of button groups beside the table. Subclasses set the cell
 * editors, add their buttons and enable them as the selection changes.
 */
public class TreeItemListManagerPanel extends JPanel {
    protected ILMTreeInterface treeModel;
    protected TableView tableView;

    private JPanel buttonPanel = new JPanel();
    private Map buttonGroups = new HashMap();
    private Map cellEditors = new HashMap();

    public TreeItemListManagerPanel(ILMTreeInterface treeModel) {
        super(new BorderLayout(5, 5));
        this.treeModel = treeModel;
        tableView = new TableView(new RowModel());
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        add(new JScrollPane(tableView), BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.EAST);

        setupRenderersAndEditors();
        addButtons();
        setSensitivities();
        tableView.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                setSensitivities();
            }
        });
    }

    /** Sets the renderers and editors of the columns. */
    protected void setupRenderersAndEditors() {
    }

    /** Adds the buttons of the panel. */
    protected void addButtons() {
    }

    /** Enables the components that depend on the selection. */
    protected void setSensitivities() {
    }

    /**
     * Places a button (or a divider, for ItemListManagerViewerInterface.BUTTON_DIVIDER) in a
     * group of buttons; groups are stacked in order of their numbers.
     */
    public void addButton(Object button, int group, int position) {
        Integer key = Integer.valueOf(group);
        Box box = (Box)buttonGroups.get(key);
        if (box == null) {
            box = Box.createVerticalBox();
            buttonGroups.put(key, box);
            int index = 0;
            for (Object other : buttonGroups.keySet())
                if (((Integer)other).intValue() < group)
                    index++;
            buttonPanel.add(box, index);
        }
        Component c = ItemListManagerViewerInterface.BUTTON_DIVIDER.equals(button) ? new JSeparator() : (JButton)button;
        box.add(c, Math.min(position, box.getComponentCount()));
    }

    /** Edits the cells of the named column with the editor; those cells become editable. */
    public void setCellEditor(String column, TableCellEditor editor) {
        cellEditors.put(column, editor);
        for (int i = 0; i < tableView.getColumnCount(); i++) {
            TableColumn tc = tableView.getColumnModel().getColumn(i);
            if (column.equals(tc.getHeaderValue()))
                tc.setCellEditor(editor);
        }
    }

    /** The rows of the table: the nodes of the tree below its root. */
    private class RowModel extends AbstractTableModel implements TreeModelListener {
        private List nodes = new ArrayList();

        RowModel() {
            if (treeModel != null) {
                treeModel.addTreeModelListener(this);
                readNodes();
            }
        }

        private void readNodes() {
            nodes.clear();
            PreorderTreeModelIterator it = new PreorderTreeModelIterator(treeModel);
            if (it.hasNext())
                it.next();
            while (it.hasNext())
                nodes.add(it.next());
        }

        public int getRowCount() {
            return nodes.size();
        }

        public int getColumnCount() {
            return treeModel == null ? 0 : treeModel.getColumnCount();
        }

        public String getColumnName(int column) {
            return treeModel.getColumnName(column);
        }

        public Object getValueAt(int row, int column) {
            return treeModel.getValueAt(nodes.get(row), column);
        }

        public boolean isCellEditable(int row, int column) {
            return cellEditors.containsKey(getColumnName(column));
        }

        public void setValueAt(Object value, int row, int column) {
            treeModel.setValueAt(value, nodes.get(row), column);
        }

        private void treeChanged() {
            readNodes();
            fireTableDataChanged();
        }

        public void treeNodesChanged(TreeModelEvent e) { treeChanged(); }
        public void treeNodesInserted(TreeModelEvent e) { treeChanged(); }
        public void treeNodesRemoved(TreeModelEvent e) { treeChanged(); }
        public void treeStructureChanged(TreeModelEvent e) { treeChanged(); }
    }
}

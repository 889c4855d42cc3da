/*
 * Keeps a one-column table of values fed by an editor placed above it. When the editor fires
 * valueChanged with a non-null value, that value becomes a new row and the editor is reset to
 * null. The Delete key on the table runs deleteSelectedRows, which hands the selected indices to
 * deleteRows, and that removes them from the shared table model.
 */
package com.ralnoro.swing.visuals;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.swing.models.ValueItemsToTableModelAdapter;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableModel;

/**
 * A list of values with an editor above it: a value entered in the editor is added to the list,
 * and the Delete key removes the selected values.
 */
@SASScope("ALL")
public class ValueListEditor extends JComponent {
    protected EditorInterface editor;
    protected ValueItemsToTableModelAdapter model = new ValueItemsToTableModelAdapter(Arrays.asList(new Object[] {"LABEL"}));
    protected TableView table = new TableView(model);

    public ValueListEditor(EditorInterface editor) {
        this.editor = editor;
        // No header row is shown, since the list has a single column.
        table.setTableHeader(null);
        table.setFillsViewportHeight(true);     // an empty list still takes drops
        setLayout(new BorderLayout(0, 5));
        add(editor.getEditorComponent(), BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        editor.addEditorListener(new EditorListener() {
            public void editingStarted(ChangeEvent e) { }
            public void editingStopped(ChangeEvent e) { }
            public void valueModified(ChangeEvent e) { }
            public void valueChanged(ChangeEvent e) {
                Object value = ValueListEditor.this.editor.getValue();
                if (value != null) {
                    // If setValue(null) below fires valueChanged again, the null check above ends
                    // that call without adding a row.
                    addItems(Arrays.asList(new Object[] {value}));
                    ValueListEditor.this.editor.setValue(null);
                }
            }
        });
        // WHEN_FOCUSED binds Delete only while the table itself has focus, so pressing Delete in
        // the editor does not remove rows.
        table.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "deleteRows");
        table.getActionMap().put("deleteRows", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                deleteSelectedRows();
            }
        });
    }

    public TableView getTable() {
        return table;
    }

    public TableModel getModel() {
        return model;
    }

    public int getSelectedRowCount() {
        return table.getSelectedRowCount();
    }

    public int[] getSelectedRows() {
        return table.getSelectedRows();
    }

    /** Adds a row for each item. */
    public void addItems(List items) {
        // Each item becomes a one-cell row appended at the end, in list order; an empty list adds
        // nothing.
        for (int i = 0; i < items.size(); i++)
            model.addRow(new Object[] {items.get(i)});
    }

    public void deleteAllRows() {
        model.setRowCount(0);
    }

    /** Deletes the rows with these indices; indices outside the list are ignored. */
    public void deleteRows(int[] rows) {
        // The caller's array is sorted on a copy, and rows are removed from the highest index down
        // so each removal leaves the lower indices in place. For example, {7, 3, 1, 3} with 5 rows
        // skips 7 as out of range, removes row 3 once (the second 3 is a duplicate) and then
        // removes row 1.
        int[] sorted = rows.clone();
        Arrays.sort(sorted);
        for (int i = sorted.length - 1; i >= 0; i--)
            if (sorted[i] >= 0 && sorted[i] < model.getRowCount() && (i == sorted.length - 1 || sorted[i] != sorted[i + 1]))
                model.removeRow(sorted[i]);
    }

    /**
     * @return true if selected rows were deleted
     */
    protected boolean deleteSelectedRows() {
        int[] rows = getSelectedRows();
        deleteRows(rows);
        // The result comes from the selection read before deletion, not from the rows actually
        // removed.
        return rows.length > 0;
    }
}

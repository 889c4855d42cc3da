/*
 * Shows the selector's model in a TableView through a sorting adapter. setModel creates the
 * adapter when the model changes and then installs columns: the list view gets only the name
 * column, and the detail view gets the parent panel's displayed columns, with renderers picked by
 * model index. All row lookups convert view rows to model rows through the adapter. Selection
 * changes are announced as the "selections" property. A double-click on a folder runs the parent's
 * drill-down action, and the popup trigger shows the data-cell actions, judged by a filter that
 * describes the selected row.
 */
package com.ralnoro.swing.visuals.remotefileselector2;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.SwingAction;
import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.entities.AttributeSetException;
import com.ralnoro.swing.models.SortableTableModelAdapter;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.visuals.tableview.TableView;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A table view of the selector's model, sorted through a sort model: the list view shows the name column,
 * the detail view the selector's displayed columns. A double-click opens a folder with the selector's
 * drill-down action; the popup menu offers the data-cell actions for the selected item. Selection changes
 * are told as the "selections" property (the selected items).
 */
public class RemoteFileTableComponent extends JPanel implements RemoteFileComponentInterface, DetailViewComponentInterface {
    private static final long serialVersionUID = 1L;
    private final BaseRemoteFileSelectorPanel parentPanel;
    private final boolean detailView;
    private final TableView table = new TableView();
    /**
     * Translates between view rows and model rows, and is null until setModel is given a model.
     */
    private SortableTableModelAdapter sortModel;
    private BaseRemoteFileModelInterface model;
    private ActionSupportFilter dataCellFilter;
    /**
     * Each insert stores a new Object, which always differs from the previous value, so every
     * insert fires a client-property change on the table.
     */
    private final TableModelListener insertionListener = new TableModelListener() {
        public void tableChanged(TableModelEvent event) {
            if (event.getType() == TableModelEvent.INSERT) {
                table.putClientProperty("rfsDetailViewRowInsertionComplete", new Object());
            }
        }
    };

    public RemoteFileTableComponent(BaseRemoteFileSelectorPanel parentPanel, boolean detailView) {
        super(new BorderLayout());
        this.parentPanel = parentPanel;
        this.detailView = detailView;
        // Columns come only from setupColumns; otherwise a new table model would rebuild them from
        // the model and drop the chosen set.
        table.setAutoCreateColumnsFromModel(false);
        table.setShowGrid(false);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                // Fires once when a selection gesture ends rather than on every step. The null old
                // value makes sure the change is always delivered.
                if (!event.getValueIsAdjusting()) {
                    firePropertyChange("selections", null, getSelections());
                }
            }
        });
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                int row = table.rowAtPoint(event.getPoint());
                // rowAtPoint gives -1 below the last row, so double-clicking empty space does
                // nothing.
                if (event.getClickCount() == 2 && row >= 0) {
                    RemoteFileMetadataInterface node = getNodeAtViewRow(row);
                    if (node != null && node.isFolder()) {
                        openFolder(node.getLocation());
                    }
                }
            }

            // The popup trigger comes on press on some platforms and on release on others, so both
            // events are checked.
            public void mousePressed(MouseEvent event) {
                showPopup(event);
            }

            public void mouseReleased(MouseEvent event) {
                showPopup(event);
            }
        });
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public JComponent getViewComponent() {
        return table;
    }

    public Object getDetailViewComponent() {
        return table;
    }

    public SortableTableModelAdapter getSortModel() {
        return sortModel;
    }

    /**
     * Moves the insertion listener to the new adapter. The columns are set up again because
     * automatic column creation is off.
     */
    public void setSortModel(SortableTableModelAdapter sortModel) {
        if (this.sortModel != null) {
            this.sortModel.removeTableModelListener(insertionListener);
        }
        this.sortModel = sortModel;
        sortModel.addTableModelListener(insertionListener);
        table.setModel(sortModel);
        setupColumns();
    }

    public void setModel(BaseRemoteFileModelInterface model) {
        this.model = model;
        if (model == null) {
            return;
        }
        table.setActionProvider(parentPanel.getActionProvider());
        table.setActionSupportType(parentPanel.getActionSupportType());
        // A new adapter, sorted on construction, is made only for a different model. The same
        // model only gets its columns refreshed, which keeps the current sort.
        if (sortModel == null || sortModel.getModel() != model) {
            setSortModel(new RFSSortableTableModelAdapter(model, parentPanel.getLocale()));
        } else {
            setupColumns();
        }
    }

    public BaseRemoteFileModelInterface getModel() {
        return model;
    }

    private void setupColumns() {
        if (model == null) {
            return;
        }
        TableColumnModel columns;
        if (detailView) {
            columns = parentPanel.getDisplayedColumns();
        } else {
            columns = new DefaultTableColumnModel();
            // The name column's model index, or 0 when getColumnIndex returns a negative value
            // such as -1.
            columns.addColumn(new TableColumn(Math.max(0, model.getColumnIndex("NAME_COLUMN"))));
        }
        // Headers are updated before renderers are assigned and before the model is installed on
        // the table.
        parentPanel.updateColumnHeaders(columns);
        Object[] renderers = parentPanel.getColumnRenderers();
        for (Enumeration<TableColumn> e = columns.getColumns(); e.hasMoreElements();) {
            TableColumn column = e.nextElement();
            int index = column.getModelIndex();
            // Columns whose index has no renderer, or whose entry is not a TableCellRenderer, keep
            // the table's default renderer.
            if (renderers != null && index >= 0 && index < renderers.length && renderers[index] instanceof TableCellRenderer) {
                column.setCellRenderer((TableCellRenderer) renderers[index]);
            }
        }
        table.setColumnModel(columns);
    }

    private RemoteFileMetadataInterface getNodeAtViewRow(int row) {
        // Sorting reorders the rows, so view row 0 may be model row 5; converting first gives the
        // node that is shown.
        return model.getNodeAt(sortModel.convertRowIndexToModel(row));
    }

    /**
     * Returned in view order, with rows whose node is null skipped. With no model set, the list is
     * empty.
     */
    public List getSelections() {
        List selections = new ArrayList();
        if (model != null) {
            int[] rows = table.getSelectedRows();
            for (int i = 0; i < rows.length; i++) {
                RemoteFileMetadataInterface node = getNodeAtViewRow(rows[i]);
                if (node != null) {
                    selections.add(node);
                }
            }
        }
        return selections;
    }

    /** Opens the location with the selector's drill-down action. */
    public void openFolder(String location) {
        SwingActionProvider provider = parentPanel.getActionProvider();
        List actions = provider.getActions(parentPanel.getDrillDownFilter()).getActions();
        // With no drill-down action, nothing happens; otherwise only the first action runs, with
        // the location under "path".
        if (!actions.isEmpty()) {
            SwingAction action = (SwingAction) actions.get(0);
            action.putValue("path", location);
            action.actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "OpenFolder"));
        }
    }

    /** The filter the data-cell actions are judged by, set to the selected item. */
    public ActionSupportFilter getDataCellFilter() {
        // One filter is created lazily and reused, and its attributes are reset on every call so
        // they describe the current selection.
        if (dataCellFilter == null) {
            dataCellFilter = new ActionSupportFilter(parentPanel.getActionSupportType(), "DATA_CELL_AREA", table);
        }
        int row = table.getSelectedRow();
        // getSelectedRow gives the lowest selected view row. With no selection, "index" is -1 and
        // "node" is null.
        int modelRow = row < 0 ? -1 : sortModel.convertRowIndexToModel(row);
        try {
            dataCellFilter.setAttribute("model", model);
            dataCellFilter.setAttribute("component", this);
            dataCellFilter.setAttribute("table", table);
            dataCellFilter.setAttribute("tableModel", sortModel);
            dataCellFilter.setAttribute("index", Integer.valueOf(modelRow));
            dataCellFilter.setAttribute("node", modelRow < 0 ? null : model.getNodeAt(modelRow));
        } catch (AttributeSetException e) {
            // An attribute failure becomes an unchecked exception, so callers need no catch.
            throw new IllegalStateException(e);
        }
        return dataCellFilter;
    }

    private void showPopup(MouseEvent event) {
        if (!event.isPopupTrigger()) {
            return;
        }
        int row = table.rowAtPoint(event.getPoint());
        // Right-clicking an unselected row selects only that row, so the actions apply to it.
        // Right-clicking a selected row keeps a multiple selection.
        if (row >= 0 && !table.isRowSelected(row)) {
            table.setRowSelectionInterval(row, row);
        }
        List actions = parentPanel.getActionProvider().getActions(getDataCellFilter()).getActions();
        // No menu appears when the provider offers no actions.
        if (!actions.isEmpty()) {
            JPopupMenu menu = new JPopupMenu();
            for (Object action : actions) {
                menu.add(new JMenuItem((SwingAction) action));
            }
            menu.show(table, event.getX(), event.getY());
        }
    }
}

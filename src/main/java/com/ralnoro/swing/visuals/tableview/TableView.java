package com.ralnoro.swing.visuals.tableview;

import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.actionprovider.SwingActionProviderViewInterface;
import com.ralnoro.actionprovider.support.SwingViewerSupport;
import java.util.Collection;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A table that shows the actions of an action provider (it keeps which of them it hides) and a current row.
 */
public class TableView extends JTable implements SwingActionProviderViewInterface {
    private static final long serialVersionUID = 1L;
    private final SwingViewerSupport viewerSupport = new SwingViewerSupport(this);
    private int currentRow = -1;

    public TableView() {
        super();
    }

    public TableView(TableModel model) {
        super(model);
    }

    /** Makes the row the current one and scrolls it into view. */
    public void setCurrentRow(int row) {
        currentRow = row;
        if (row >= 0 && row < getRowCount()) {
            scrollRectToVisible(getCellRect(row, 0, true));
        }
    }

    public void setActionProvider(SwingActionProvider provider) { viewerSupport.setActionProvider(provider); }
    public SwingActionProvider getActionProvider() { return viewerSupport.getActionProvider(); }
    public void setActionVisible(String actionType, String areaType, boolean visible) { viewerSupport.setActionVisible(actionType, areaType, visible); }
    public boolean isActionVisible(String actionType, String areaType) { return viewerSupport.isActionVisible(actionType, areaType); }
    public Object getUniqueId() { return viewerSupport.getUniqueId(); }
    public void setUniqueId(Object uniqueId) { viewerSupport.setUniqueId(uniqueId); }
    public Collection listAreaTypes() { return viewerSupport.listAreaTypes(); }
    public Collection listActionTypes(String areaType) { return viewerSupport.listActionTypes(areaType); }
    public void setActionSupportType(String type) { viewerSupport.setActionSupportType(type); }
    public String getActionSupportType() { return viewerSupport.getActionSupportType(); }

    private int currentColumn = -1;
    private boolean columnHeaderVisible = true;
    private boolean rowHeaderVisible = false;
    private boolean popupMenuEnabled = true;

    /** Makes the column the current one and scrolls it into view. */
    public void setCurrentColumn(int column) {
        currentColumn = column;
        if (column >= 0 && column < getColumnCount()) {
            scrollRectToVisible(getCellRect(Math.max(currentRow, 0), column, true));
        }
    }

    /** Shows or hides the column header in the enclosing scroll pane; the header object stays. */
    public void setColumnHeaderVisible(boolean visible) {
        columnHeaderVisible = visible;
        configureEnclosingScrollPane();
    }

    /** The table shows no row header of its own; the flag is kept for callers. */
    public void setRowHeaderVisible(boolean visible) {
        rowHeaderVisible = visible;
    }

    /** Whether the table's pop-up menu of actions may be shown. */
    public void setPopupMenuEnabled(boolean enabled) {
        popupMenuEnabled = enabled;
    }

    protected void configureEnclosingScrollPane() {
        super.configureEnclosingScrollPane();
        javax.swing.JScrollPane scrollPane = (javax.swing.JScrollPane) javax.swing.SwingUtilities.getAncestorOfClass(javax.swing.JScrollPane.class, this);
        if (scrollPane != null && scrollPane.getViewport().getView() == this) {
            scrollPane.setColumnHeaderView(columnHeaderVisible ? getTableHeader() : null);
        }
    }

    /** Renderer rules {fromRow, toRow, rowStep, fromColumn, toColumn, columnStep}, the last set first. */
    private final java.util.List<Object[]> cellRenderers = new java.util.ArrayList<Object[]>();

    /**
     * Renders the cells of the rows fromRow..toRow (every rowStep-th) and the model columns fromColumn..toColumn
     * (every columnStep-th) with the renderer. Rows and columns count from 1; -1 as the last means "to the end".
     */
    public void setCellRenderer(int fromRow, int toRow, int rowStep, int fromColumn, int toColumn, int columnStep,
            javax.swing.table.TableCellRenderer renderer) {
        cellRenderers.add(0, new Object[] { new int[] { fromRow, toRow, rowStep, fromColumn, toColumn, columnStep }, renderer });
    }

    public javax.swing.table.TableCellRenderer getCellRenderer(int row, int column) {
        for (Object[] rule : cellRenderers) {
            int[] r = (int[]) rule[0];
            if (inRange(row + 1, r[0], r[1], r[2]) && inRange(convertColumnIndexToModel(column) + 1, r[3], r[4], r[5])) {
                return (javax.swing.table.TableCellRenderer) rule[1];
            }
        }
        return super.getCellRenderer(row, column);
    }

    private static boolean inRange(int index, int from, int to, int step) {
        return index >= from && (to == -1 || index <= to) && (index - from) % Math.max(step, 1) == 0;
    }

    /** Takes the model column out of the view; the model keeps it. */
    public void hideColumn(int column) {
        int viewColumn = convertColumnIndexToView(column);
        if (viewColumn >= 0) {
            removeColumn(getColumnModel().getColumn(viewColumn));
        }
    }

    /** @return the rows of the table, with their selection model */
    public RowModel getRowModel() {
        return new RowModel();
    }

    /** The rows of the table. */
    public class RowModel {
        public javax.swing.ListSelectionModel getSelectionModel() {
            return TableView.this.getSelectionModel();
        }
    }
}

package com.ralnoro.swing.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Shows the rows of a table model in a sorted order. The sort columns are named as the model names its
 * columns (getColumnName); each column compares its values with its own comparator, or by their natural
 * order. When the model changes, the rows are sorted again unless auto-resort is off.
 */
public class SortableTableModelAdapter extends AbstractTableModel implements TableModelListener {
    private static final long serialVersionUID = 1L;
    public static final int ASCENDING = 1;
    public static final int DESCENDING = -1;
    private final TableModel model;
    private final Map<String, Comparator> comparators = new HashMap<String, Comparator>();
    private int[] viewToModel = new int[0];
    private String[] sortColumns = new String[0];
    private int[] sortOrders = new int[0];
    private boolean autoResortEnabled = true;

    public SortableTableModelAdapter(TableModel model) {
        this.model = model;
        model.addTableModelListener(this);
        resort();
    }

    public TableModel getModel() {
        return model;
    }

    /** Sets the column's comparator; the rows are sorted again with it. */
    public void setColumnComparator(String columnName, Comparator comparator) {
        comparators.put(columnName, comparator);
        resort();
        fireTableDataChanged();
    }

    public void setAutoResortEnabled(boolean enabled) {
        autoResortEnabled = enabled;
        if (enabled) {
            resort();
            fireTableDataChanged();
        }
    }

    /** Sorts on the named columns (the first decides, the next break ties), each ASCENDING or DESCENDING. */
    public void sort(String[] columns, int[] orders) {
        sortColumns = columns.clone();
        sortOrders = orders.clone();
        resort();
        fireTableDataChanged();
    }

    private int columnIndex(String name) {
        for (int i = 0; i < model.getColumnCount(); i++) {
            if (name.equals(model.getColumnName(i))) {
                return i;
            }
        }
        return -1;
    }

    private void resort() {
        List<Integer> rows = new ArrayList<Integer>();
        for (int i = 0; i < model.getRowCount(); i++) {
            rows.add(Integer.valueOf(i));
        }
        final int[] columns = new int[sortColumns.length];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = columnIndex(sortColumns[i]);
        }
        Collections.sort(rows, new Comparator<Integer>() {
            public int compare(Integer r1, Integer r2) {
                for (int i = 0; i < columns.length; i++) {
                    if (columns[i] < 0) {
                        continue;
                    }
                    int result = compareValues(sortColumns[i], model.getValueAt(r1.intValue(), columns[i]),
                            model.getValueAt(r2.intValue(), columns[i]));
                    if (result != 0) {
                        return sortOrders[i] == DESCENDING ? -result : result;
                    }
                }
                return r1.compareTo(r2);
            }
        });
        viewToModel = new int[rows.size()];
        for (int i = 0; i < viewToModel.length; i++) {
            viewToModel[i] = rows.get(i).intValue();
        }
    }

    private int compareValues(String column, Object v1, Object v2) {
        if (v1 == null || v2 == null) {
            return v1 == null ? (v2 == null ? 0 : -1) : 1;
        }
        Comparator comparator = comparators.get(column);
        if (comparator != null) {
            return comparator.compare(v1, v2);
        }
        if (v1 instanceof Comparable && v1.getClass().isInstance(v2)) {
            return ((Comparable) v1).compareTo(v2);
        }
        return v1.toString().compareTo(v2.toString());
    }

    /** The model row shown at the view row (or the row itself while the two differ in size). */
    public int convertRowIndexToModel(int viewRow) {
        if (viewRow < 0 || viewRow >= viewToModel.length) {
            return viewRow;
        }
        return viewToModel[viewRow];
    }

    public void tableChanged(TableModelEvent event) {
        if (autoResortEnabled || event.getType() != TableModelEvent.INSERT) {
            resort();
            fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW == event.getFirstRow()
                    ? TableModelEvent.HEADER_ROW : 0, Integer.MAX_VALUE));
        } else {
            // Without resorting, inserted rows are shown at the end, as the model appended them.
            int[] grown = new int[model.getRowCount()];
            System.arraycopy(viewToModel, 0, grown, 0, Math.min(viewToModel.length, grown.length));
            for (int i = viewToModel.length; i < grown.length; i++) {
                grown[i] = i;
            }
            viewToModel = grown;
            fireTableRowsInserted(event.getFirstRow(), event.getLastRow());
        }
    }

    public int getRowCount() {
        return model.getRowCount();
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        return model.getValueAt(convertRowIndexToModel(row), column);
    }

    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(convertRowIndexToModel(row), column);
    }

    public void setValueAt(Object value, int row, int column) {
        model.setValueAt(value, convertRowIndexToModel(row), column);
    }
}

package com.ralnoro.dataselectors.export;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.util.ListFactory;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * Export selector adapter for relational (TableModel) data models.
 */
@SASScope("ALL")
public class RelationalExportSelectorAdapter extends BaseExportSelectorAdapter implements ExportSelectorInterface,
        ExportColumnsInterface {
    /**
     * This is an array of the columns to be displayed.
     */
    private int[] columns;

    /**
     * A weak reference keeps this adapter from holding the viewer in memory. Once the viewer is
     * collected, getViewer returns null.
     */
    private WeakReference viewer;

    private int[] currentlyDisplayedColumnIndexes;

    /**
     * Sets the array of columns.
     * @param columns
     */
    public void setColumns(int[] columns) {
        this.columns = columns;
    }

    /**
     * Retrieves the array of columns.
     * @return - an int[], which is the array of selected columns.
     */
    public int[] getColumns() {
        return columns;
    }

    /**
     * This method gets the list of all columns that are available, and it returns a list of String
     * arrays which contain the items name, the index of the item in the list of available items,
     * the item image and the item disabled image
     * @return - a list of String arrays, which represents the available items.
     */
    public List getAvailableColumns() {
        // Each entry is {column name, column index as text, image, disabled image}. For example,
        // column 2 gives index "2". If the model is not a TableModel, the list is empty.
        List list = ListFactory.newList();
        if (dataModel instanceof TableModel) {
            int columnCount = ((TableModel) dataModel).getColumnCount();
            for (int i = 0; i < columnCount; i++) {
                list.add(getQuadruplet(((TableModel) dataModel).getColumnName(i), String.valueOf(i),
                        "CategoryItemType.gif", "CategoryItemType_disabled.gif"));
            }
        }
        return list;
    }

    private String[] getQuadruplet(String text, String value, String enabledImageName, String disabledImageName) {
        String pair[] = new String[4];
        pair[0] = text;
        pair[1] = value;
        pair[2] = enabledImageName;
        pair[3] = disabledImageName;
        return pair;
    }

    private String[] getPair(String text, String value) {
        String pair[] = new String[2];
        pair[0] = text;
        pair[1] = value;
        return pair;
    }

    /**
     * Sets the viewer, held through a weak reference.
     * @param viewer
     */
    public void setViewer(Object viewer) {
        // A null viewer is still wrapped in a reference, and getViewer then returns null.
        this.viewer = new WeakReference(viewer);
    }

    /**
     * @return the viewer, or null if none is set or it has been collected
     */
    public Object getViewer() {
        return (viewer != null ? viewer.get() : null);
    }

    /**
     * @return the indexes of the currently displayed columns
     */
    public int[] getCurrentlyDisplayedColumnIndexes() {
        return currentlyDisplayedColumnIndexes;
    }

    /**
     * @param currentlyDisplayedColumnIndexes the indexes of the currently displayed columns
     */
    public void setCurrentlyDisplayedColumnIndexes(int[] currentlyDisplayedColumnIndexes) {
        this.currentlyDisplayedColumnIndexes = currentlyDisplayedColumnIndexes;
    }

    /**
     * Gets the max number of rows to export from the data model.
     * @return the max number of rows to export from the data model
     */
    @SASScope
    public int getMaxNrows() {
        // A table model's row count replaces MAX_NROWS as is, with no cap applied. Any other model
        // falls back to MAX_NROWS.
        int maxRows = MAX_NROWS;
        if (dataModel instanceof TableModel) {
            maxRows = ((TableModel) dataModel).getRowCount();
        }
        return maxRows;
    }
}

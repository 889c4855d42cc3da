package com.ralnoro.swing.models;

import com.ralnoro.codepolicy.SASScope;

import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * A table of value items, one row per item, with the given column ids (such as "LABEL") as its
 * columns.
 */
@SASScope("ALL")
public class ValueItemsToTableModelAdapter extends DefaultTableModel {
    private List columns;

    public ValueItemsToTableModelAdapter(List columns) {
        super(new Vector(columns), 0);
        this.columns = columns;
    }

    /**
     * @return the column ids, in column order
     */
    public List getColumns() {
        return columns;
    }
}

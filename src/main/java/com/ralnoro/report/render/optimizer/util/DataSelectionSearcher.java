package com.ralnoro.report.render.optimizer.util;

import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;

import java.util.Iterator;

/**
 * Finds the items of a data selection, or of the information map above it, that stand for a
 * qualified column (the very same column instance).
 */
public class DataSelectionSearcher {
    private final DataSelection _dataSelection;
    private final DataItemHelper _dataItemHelper = new DataItemUtil();

    public DataSelectionSearcher(DataSelection dataSelection) {
        _dataSelection = dataSelection;
    }

    /**
     * Returns the first reference of the selection whose base item holds the column, or null.
     */
    public DataItemReference findDataItemReference(QualifiedColumn column) {
        for (Iterator it = _dataSelection.getBusinessItems().iterator(); it.hasNext();) {
            Object item = it.next();
            if (item instanceof DataItemReference && _dataItemHelper.returnBaseDataItem((DataItem) item).getExpression() == column) {
                return (DataItemReference) item;
            }
        }
        return null;
    }

    /**
     * Returns the first item of the information map that holds the column, or null (also when
     * the selection sits under no information map).
     */
    public DataItem findDataItemOnMap(QualifiedColumn column) {
        BusinessModel parent = _dataSelection.getParentBusinessModel();
        while (parent instanceof DataSelection) {
            parent = parent.getParentBusinessModel();
        }
        if (parent instanceof InformationMap) {
            for (Iterator it = parent.getBusinessItems().iterator(); it.hasNext();) {
                Object item = it.next();
                if (item instanceof DataItem && ((DataItem) item).getExpression() == column) {
                    return (DataItem) item;
                }
            }
        }
        return null;
    }
}

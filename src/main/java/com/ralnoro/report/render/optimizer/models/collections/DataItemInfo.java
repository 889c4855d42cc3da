package com.ralnoro.report.render.optimizer.models.collections;

import com.ralnoro.iquery.metadata.business.DataItem;

/**
 * A data item a query model keeps, with its position in the parent query and whether it is a
 * result item.
 */
public class DataItemInfo {
    private final DataItem _dataItem;
    private final int _index;
    private final boolean _isResultItem;

    public DataItemInfo(DataItem dataItem, int index, boolean isResultItem) {
        _dataItem = dataItem;
        _index = index;
        _isResultItem = isResultItem;
    }

    public int getIndex() {
        return _index;
    }
}

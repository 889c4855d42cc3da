package com.ralnoro.report.render.optimizer.models.collections;

import com.ralnoro.iquery.metadata.business.DataItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The data items of one query model by ID, in the order they were put, with whether each is a
 * result item.
 */
public class DataItemModelMapping {
    private final Map _dataItems = new LinkedHashMap();
    private final Set _resultItemIds = new HashSet();

    public boolean containsDataItem(String id) {
        return _dataItems.containsKey(id);
    }

    public void putDataItem(String id, DataItem dataItem, boolean isResultItem) {
        _dataItems.put(id, dataItem);
        if (isResultItem) {
            _resultItemIds.add(id);
        } else {
            _resultItemIds.remove(id);
        }
    }

    public List getDataItemIdList() {
        return new ArrayList(_dataItems.keySet());
    }

    public boolean isResultItem(String id) {
        return _resultItemIds.contains(id);
    }

    public DataItem getDataItem(String id) {
        return (DataItem) _dataItems.get(id);
    }
}

package com.ralnoro.report.render.optimizer.models.collections;

import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;

/**
 * Maps the data items of the original queries to the items of the optimized query that stand
 * for them.
 */
public interface DataItemMapper {

    /**
     * Maps each result item of the first selection to the result item at the same position of the
     * second.
     */
    void buildMapping(DataSelection createTableDataSelection, DataSelection optimizedParentDataSelection);

    void addMapping(DataItem originalDataItem, DataItem optimizedDataItem);

    /**
     * Returns the optimized item for the original item, or null when it has none.
     */
    DataItem getOptimizedDataItem(DataItem originalDataItem);
}

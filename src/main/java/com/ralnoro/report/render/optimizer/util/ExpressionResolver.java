package com.ralnoro.report.render.optimizer.util;

import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.report.render.optimizer.OptimizationException;
import com.ralnoro.report.render.optimizer.models.collections.DataItemMapper;

/**
 * Gives a calculated item of a child query its own item in the optimized selection.
 */
public class ExpressionResolver {
    private DataItemHelper _dataItemHelper = new DataItemUtil();

    /**
     * Copies the item's expression to a new item of the information map, adds a reference to it
     * to the optimized selection as a result item with the original item's properties, and maps
     * the original item to that reference, which is returned.
     */
    public DataItem resolveDataItemIdentifier(DataItem originalDataItem, DataSelection optimizedDataSelection, DataItemMapper dataItemMapper)
            throws OptimizationException {
        DataItem mapDataItem = _dataItemHelper.addDataItemToMap(originalDataItem.getExpression(), optimizedDataSelection);
        DataItemReference reference = _dataItemHelper.newDataItemReference(optimizedDataSelection, mapDataItem);
        _dataItemHelper.addResultItem(optimizedDataSelection, reference, null);
        _dataItemHelper.applyProperties(reference, originalDataItem, optimizedDataSelection, dataItemMapper);
        dataItemMapper.addMapping(originalDataItem, reference);
        return reference;
    }
}

package com.ralnoro.report.render.optimizer.models;

import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.report.render.optimizer.OptimizationException;

public interface DataItemTransformer {

    /**
     * Returns how the item's values are to be calculated from the parent rows.
     */
    DataItemCalculator transform(DataSelection originalDataSelection, DataItem originalDataItem) throws OptimizationException;
}

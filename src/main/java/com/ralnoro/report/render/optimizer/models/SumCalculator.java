package com.ralnoro.report.render.optimizer.models;

import com.ralnoro.iquery.metadata.business.DataItem;

/**
 * The item's values are summed over the parent rows.
 */
public class SumCalculator implements DataItemCalculator {
    private final DataItem _dataItem;

    public SumCalculator(DataItem dataItem) {
        _dataItem = dataItem;
    }
}

/*
 * Maps a data item to a calculator according to its aggregation function. Additive aggregations
 * get a SumCalculator. Items with no aggregation type or a non-additive one get a
 * NullDataItemCalculator, so transform() never returns null.
 */
package com.ralnoro.report.render.optimizer.models;

import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.serverprop.Function;
import com.ralnoro.report.render.optimizer.OptimizationException;
import com.ralnoro.report.render.optimizer.util.DataItemHelper;
import com.ralnoro.report.render.optimizer.util.DataItemUtil;

public class AdditiveTransformer implements DataItemTransformer {

    private DataItemHelper _dataItemHelper = new DataItemUtil();

    public AdditiveTransformer() {

    }

    public DataItemCalculator transform(DataSelection originalDataSelection,
                                        DataItem originalDataItem)
            throws OptimizationException
    {
        // This is the default result, and it is kept unless the additive check below succeeds.
        DataItemCalculator dataItemCalculator = new NullDataItemCalculator();

        final Function aggregationType = originalDataItem.getAggregationType();
        // The null check lets items without an aggregation type fall through to the default
        // calculator instead of failing.
        if (aggregationType != null &&
                _dataItemHelper.isAggregationAdditiveFunction(aggregationType.getFunctionNameID()))
        {
            dataItemCalculator = new SumCalculator(originalDataItem);
        }

        return dataItemCalculator;
    }
}

/*
 * Rewrites an aggregate data item whose aggregation is a count function so that it uses the sum
 * function given at construction, applied through the helper within the stored data selection.
 * Non-aggregate items, items without an aggregation type and items with any other function are
 * left unchanged. When the ROLAP flag is set, the item's format is also cleared.
 */
package com.ralnoro.report.render.optimizer.models;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.serverprop.Function;
import com.ralnoro.iquery.metadata.serverprop.FunctionNameID;
import com.ralnoro.report.render.optimizer.OptimizationException;
import com.ralnoro.report.render.optimizer.util.DataItemHelper;
import com.ralnoro.report.render.optimizer.util.DataItemUtil;

/**
 * This class transforms the specified metadata dataItem to use sum instead of count function
 */
public class ParentAggregationCountToSumTransformer implements CountToSumTransformer
{
    /**
     * Defaults to DataItemUtil; setDataItemHelper can replace it, and the helper decides both what
     * counts as a count function and how the sum is applied.
     */
    private DataItemHelper _dataItemHelper = new DataItemUtil();

    private final FunctionNameID _sumFunction;
    private final boolean _isRolap;
    private final DataSelection _dataSelection;

    public ParentAggregationCountToSumTransformer(final DataSelection dataSelection, final FunctionNameID sumFunction, final boolean isRolap)
    {
        _dataSelection = dataSelection;
        _sumFunction = sumFunction;
        _isRolap = isRolap;
    }

    /**
     * {@inheritDoc}
     */
    public void transform(final DataItem dataItem) throws OptimizationException
    {
        if (DataItemActionType.USAGE_AGGREGATE == dataItem.getUsage())
        {
            Function aggregationType = dataItem.getAggregationType();
            // A missing aggregation type leaves nothing to rewrite, so the item is skipped.
            if (aggregationType != null)
            {
                FunctionNameID functionNameID = aggregationType.getFunctionNameID();
                if (_dataItemHelper.isCountFunction(functionNameID))
                {
                    try
                    {
                        _dataItemHelper.applyFunction(_dataSelection, dataItem, _sumFunction);
                        if (_isRolap)
                        {
                            // Runs only after the sum was applied without error, so a failed
                            // rewrite keeps its format.
                            dataItem.setFormat(null);
                        }
                    }
                    catch (MetadataException e)
                    {
                        // MetadataException from the helper surfaces as OptimizationException with
                        // a resource-bundle message, keeping the original as cause.
                        throw new OptimizationException(e,
                                RB.getStringResource("ParentAggregationCountToSumTransformer.transform.Metadata.exception.txt"));
                    }
                }
            }
        }
    }

    public void setDataItemHelper(DataItemHelper dataItemHelper)
    {
        _dataItemHelper = dataItemHelper;
    }
}

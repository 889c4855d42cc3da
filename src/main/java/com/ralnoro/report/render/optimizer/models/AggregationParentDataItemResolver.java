/*
 * Resolves a calculated data item of a parent query to its counterpart in the optimized child data
 * selection. For additive aggregations it first reuses an item the mapper already holds and
 * resolves through the expression resolver only when none exists. Every other aggregation always
 * goes through the expression resolver.
 */
package com.ralnoro.report.render.optimizer.models;

import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.report.render.optimizer.OptimizationException;
import com.ralnoro.report.render.optimizer.models.collections.DataItemMapper;
import com.ralnoro.report.render.optimizer.util.ExpressionResolver;

public class AggregationParentDataItemResolver extends AbstractParentDataItemResolver {
    protected DataItem resolveCalculatedItem(DataItem originalDataItem,
                                             DataSelection optimizedChildDataSelection,
                                             DataItemMapper dataItemMapper,
                                             ExpressionResolver expressionResolver)
        throws OptimizationException
    {
        DataItem optimizedDataItem;

        // The aggregation type is dereferenced without a null check, so every calculated item
        // passed here must have one set.
        if (_dataItemHelper.isAggregationAdditiveFunction(
                originalDataItem.getAggregationType().getFunctionNameID()))
        {
            optimizedDataItem = dataItemMapper.getOptimizedDataItem(originalDataItem);
            // A null result means no optimized item has been mapped for this item yet, so it is
            // resolved from its expression instead.
            if (optimizedDataItem == null) {
                optimizedDataItem =
                        expressionResolver.resolveDataItemIdentifier(originalDataItem,
                                optimizedChildDataSelection,
                                dataItemMapper);
            }
        } else {
            // Non-additive aggregations never reuse a mapped item.
            optimizedDataItem =
                    expressionResolver.resolveDataItemIdentifier(originalDataItem,
                            optimizedChildDataSelection,
                            dataItemMapper);
        }

        return optimizedDataItem;
    }
}

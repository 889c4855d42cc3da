package com.ralnoro.report.render.optimizer.models;

import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.report.render.optimizer.OptimizationException;
import com.ralnoro.report.render.optimizer.models.collections.DataItemMapper;
import com.ralnoro.report.render.optimizer.util.DataItemHelper;
import com.ralnoro.report.render.optimizer.util.DataItemUtil;
import com.ralnoro.report.render.optimizer.util.ExpressionResolver;

/**
 * Picks, for a calculated item of a child query, the item of the optimized parent selection
 * that stands for it.
 */
public abstract class AbstractParentDataItemResolver {
    protected DataItemHelper _dataItemHelper = new DataItemUtil();

    protected abstract DataItem resolveCalculatedItem(DataItem originalDataItem, DataSelection optimizedChildDataSelection,
            DataItemMapper dataItemMapper, ExpressionResolver expressionResolver) throws OptimizationException;
}

package com.ralnoro.report.render.optimizer.models;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.serverprop.Function;

/**
 * Copies the aggregation function of the source item, which then also becomes a supported
 * function of the target, and makes the target an aggregate. A source without aggregation
 * leaves the target as it is.
 */
public class DefaultAggregationApplier implements AggregationApplier {

    public void apply(DataItem from, DataItem to) throws MetadataException {
        Function aggregationType = from.getAggregationType();
        if (aggregationType != null) {
            to.setUsage(DataItemActionType.USAGE_AGGREGATE);
            to.setAggregationTypeSupported(aggregationType, true);
            to.setAggregationType(aggregationType);
        }
    }
}

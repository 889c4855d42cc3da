package com.ralnoro.report.render.optimizer.models;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;

public interface AggregationApplier {

    /**
     * Gives the target item the aggregation of the source item.
     */
    void apply(DataItem from, DataItem to) throws MetadataException;
}

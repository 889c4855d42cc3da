package com.ralnoro.report.render.optimizer.models;

import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.report.render.optimizer.OptimizationException;

public interface CountToSumTransformer {

    /**
     * Makes a counting aggregate item sum instead.
     */
    void transform(DataItem dataItem) throws OptimizationException;
}

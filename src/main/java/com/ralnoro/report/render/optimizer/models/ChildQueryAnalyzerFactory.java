/*
 * Makes the child query analyzer that fits whether parent aggregation is allowed.
 */
package com.ralnoro.report.render.optimizer.models;

public interface ChildQueryAnalyzerFactory {

    ChildQueryAnalyzer newInstance(boolean allowParentAggregation);
}

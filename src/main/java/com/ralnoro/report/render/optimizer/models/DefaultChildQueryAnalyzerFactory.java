package com.ralnoro.report.render.optimizer.models;

/**
 * Gives a ParentAggregationChildQueryAnalyzer where parent aggregation is allowed, and a
 * NullChildQueryAnalyzer otherwise.
 */
public class DefaultChildQueryAnalyzerFactory implements ChildQueryAnalyzerFactory {

    public ChildQueryAnalyzer newInstance(boolean allowParentAggregation) {
        return allowParentAggregation ? (ChildQueryAnalyzer) new ParentAggregationChildQueryAnalyzer() : new NullChildQueryAnalyzer();
    }
}

package com.ralnoro.report.render.optimizer.models;

/**
 * This implementation always returns false.
 */
public final class NullChildQueryAnalyzer implements ChildQueryAnalyzer
{

    /**
     * Returns false
     *
     * @param childQueryModels
     */
    public boolean aggregateOnParent(LookThroughQueryModelInterface[] childQueryModels)
    {
        // Never aggregates on the parent, whatever child models are passed, including an empty
        // array.
        return false;
    }

}

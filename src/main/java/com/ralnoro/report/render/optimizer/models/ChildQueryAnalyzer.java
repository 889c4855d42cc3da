package com.ralnoro.report.render.optimizer.models;

import com.ralnoro.report.render.optimizer.OptimizationException;

/**
 * An interface to analyze child {@link LookThroughQueryModelInterface}s and decide
 * whether aggregation is to be done on the parent.
 */
public interface ChildQueryAnalyzer {

	/**
	 * Returns true when the parent should do the aggregation for these child query models.
	 */
	boolean aggregateOnParent(LookThroughQueryModelInterface[] queryModels )
		throws OptimizationException;

}

// Stand-in for the query engine's OLAP expressions: a filter on measure values between two bounds.
package com.ralnoro.iquery.metadata.expr.olap;

import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

import java.util.List;

public class DataBasedFilterExpression_Between implements ExpressionInterface {
	private final List whatToCompare;
	private final List lowerBound;
	private final List upperBound;
	private final boolean negated;

	public DataBasedFilterExpression_Between(List whatToCompare, List lowerBound, List upperBound, boolean negated) {
		this.whatToCompare = whatToCompare;
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
		this.negated = negated;
	}

	public List getWhatToCompare() {
		return whatToCompare;
	}

	public List getLowerBound() {
		return lowerBound;
	}

	public List getUpperBound() {
		return upperBound;
	}

	public boolean isNegated() {
		return negated;
	}
}

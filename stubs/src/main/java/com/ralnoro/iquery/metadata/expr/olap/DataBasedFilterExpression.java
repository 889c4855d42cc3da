// Stand-in for the query engine's OLAP expressions: a filter of a data item's members on measure values.
package com.ralnoro.iquery.metadata.expr.olap;

import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

import java.util.List;

public class DataBasedFilterExpression implements ExpressionInterface {
	private final ExpressionInterface whatToFilter;
	private final List leftExpression;
	private final ComparisonOperator comparisonOperator;
	private final List rightExpression;

	/** @param whatToFilter the data item filtered; leftExpression what is compared; rightExpression the values */
	public DataBasedFilterExpression(ExpressionInterface whatToFilter, List leftExpression,
		ComparisonOperator comparisonOperator, List rightExpression) {
		this.whatToFilter = whatToFilter;
		this.leftExpression = leftExpression;
		this.comparisonOperator = comparisonOperator;
		this.rightExpression = rightExpression;
	}

	public ExpressionInterface getWhatToFilter() {
		return whatToFilter;
	}

	public List getLeftExpression() {
		return leftExpression;
	}

	public ComparisonOperator getComparisonOperator() {
		return comparisonOperator;
	}

	public List getRightExpression() {
		return rightExpression;
	}
}

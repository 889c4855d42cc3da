// Stand-in for the query engine's relational expressions: a test that a value is one of a list.
package com.ralnoro.iquery.metadata.expr.relational;

import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

import java.util.List;

public class SimpleConditionalExpression_In implements ExpressionInterface {
	private final ExpressionInterface whatToCompare;
	private final List comparisonList;

	public SimpleConditionalExpression_In(ExpressionInterface whatToCompare, List comparisonList) {
		this.whatToCompare = whatToCompare;
		this.comparisonList = comparisonList;
	}

	public ExpressionInterface getWhatToCompare() {
		return whatToCompare;
	}

	public List getComparisonList() {
		return comparisonList;
	}
}

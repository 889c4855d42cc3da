// Stand-in for the query engine's OLAP steps: a filter of a query's rows or columns on measure values.
package com.ralnoro.iquery.metadata.business.step.olap;

import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;

import java.util.List;

public class BusinessQueryDataBasedFilter implements StepInterface {
	private final List leftExpression;
	private final ComparisonOperator operator;
	private final List rightExpression;

	/** @param leftExpression what is compared (members, measure); rightExpression the values */
	public BusinessQueryDataBasedFilter(List leftExpression, ComparisonOperator operator, List rightExpression) {
		this.leftExpression = leftExpression;
		this.operator = operator;
		this.rightExpression = rightExpression;
	}

	public List getLeftExpression() {
		return leftExpression;
	}

	public ComparisonOperator getOperator() {
		return operator;
	}

	public List getRightExpression() {
		return rightExpression;
	}
}

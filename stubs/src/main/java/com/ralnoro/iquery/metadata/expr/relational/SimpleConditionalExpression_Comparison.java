// Stand-in for the query engine's relational expressions: a comparison of two expressions.
package com.ralnoro.iquery.metadata.expr.relational;

import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

public class SimpleConditionalExpression_Comparison implements ExpressionInterface {
	private final ExpressionInterface leftExpression;
	private final ComparisonOperator operator;
	private final ExpressionInterface rightExpression;

	public SimpleConditionalExpression_Comparison(ExpressionInterface leftExpression, ComparisonOperator operator,
		ExpressionInterface rightExpression) {
		this.leftExpression = leftExpression;
		this.operator = operator;
		this.rightExpression = rightExpression;
	}

	public ExpressionInterface getLeftExpression() {
		return leftExpression;
	}

	public ComparisonOperator getOperator() {
		return operator;
	}

	public ExpressionInterface getRightExpression() {
		return rightExpression;
	}
}

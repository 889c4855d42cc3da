// Stand-in for the query engine's relational expressions: a test that a value lies between two bounds.
package com.ralnoro.iquery.metadata.expr.relational;

import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

public class SimpleConditionalExpression_Between implements ExpressionInterface {
	private final ExpressionInterface whatToCompare;
	private final ExpressionInterface leftExpression;
	private final ExpressionInterface rightExpression;

	/** @param leftExpression the lower bound; rightExpression the upper bound */
	public SimpleConditionalExpression_Between(ExpressionInterface whatToCompare, ExpressionInterface leftExpression,
		ExpressionInterface rightExpression) {
		this.whatToCompare = whatToCompare;
		this.leftExpression = leftExpression;
		this.rightExpression = rightExpression;
	}

	public ExpressionInterface getWhatToCompare() {
		return whatToCompare;
	}

	public ExpressionInterface getLeftExpression() {
		return leftExpression;
	}

	public ExpressionInterface getRightExpression() {
		return rightExpression;
	}
}

// Stand-in for the query engine's expressions: two conditions joined by AND or OR.
package com.ralnoro.iquery.metadata.expr;

public class CompoundConditionalExpression implements ExpressionInterface {
	private final ExpressionInterface leftExpression;
	private final String operator;
	private final ExpressionInterface rightExpression;

	public CompoundConditionalExpression(ExpressionInterface leftExpression, String operator, ExpressionInterface rightExpression) {
		this.leftExpression = leftExpression;
		this.operator = operator;
		this.rightExpression = rightExpression;
	}

	public ExpressionInterface getLeftExpression() {
		return leftExpression;
	}

	public String getOperator() {
		return operator;
	}

	public ExpressionInterface getRightExpression() {
		return rightExpression;
	}
}

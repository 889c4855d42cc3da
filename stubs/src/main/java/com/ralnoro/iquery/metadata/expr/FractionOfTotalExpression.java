// Stand-in for the query engine's expressions: an item's value as a share of its total.
package com.ralnoro.iquery.metadata.expr;

public class FractionOfTotalExpression implements ExpressionInterface {
	private final ExpressionInterface expression;

	public FractionOfTotalExpression(ExpressionInterface expression) {
		this.expression = expression;
	}

	public ExpressionInterface getExpression() {
		return expression;
	}
}

// Stand-in for the query engine's relational expressions: any expression used as a condition.
package com.ralnoro.iquery.metadata.expr.relational;

import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

public class ConditionalExpressionAdapter implements ExpressionInterface {
	private final ExpressionInterface expression;

	public ConditionalExpressionAdapter(ExpressionInterface expression) {
		this.expression = expression;
	}

	public ExpressionInterface getExpression() {
		return expression;
	}
}

// Stand-in for the query engine's expressions: a constant value.
package com.ralnoro.iquery.metadata.expr;

public class ConstantExpression implements ExpressionInterface {
	private final Object value;

	public ConstantExpression(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}

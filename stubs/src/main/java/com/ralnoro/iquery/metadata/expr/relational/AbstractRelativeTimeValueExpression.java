// Stand-in for the query engine's relational expressions: a date or time counted from another value.
package com.ralnoro.iquery.metadata.expr.relational;

import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

public abstract class AbstractRelativeTimeValueExpression implements ExpressionInterface {
	private final ExpressionInterface shiftingFrom;

	protected AbstractRelativeTimeValueExpression(ExpressionInterface shiftingFrom) {
		this.shiftingFrom = shiftingFrom;
	}

	public ExpressionInterface getShiftingFrom() {
		return shiftingFrom;
	}
}

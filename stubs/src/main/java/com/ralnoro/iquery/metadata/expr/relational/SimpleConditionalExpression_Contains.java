// Stand-in for the query engine's relational expressions: a test that one text contains another.
package com.ralnoro.iquery.metadata.expr.relational;

import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

public class SimpleConditionalExpression_Contains implements ExpressionInterface {
	private final ExpressionInterface whatToCompare;
	private final ExpressionInterface whatToContain;

	public SimpleConditionalExpression_Contains(ExpressionInterface whatToCompare, ExpressionInterface whatToContain) {
		this.whatToCompare = whatToCompare;
		this.whatToContain = whatToContain;
	}

	public ExpressionInterface getWhatToCompare() {
		return whatToCompare;
	}

	public ExpressionInterface getWhatToContain() {
		return whatToContain;
	}
}

// Stand-in for the query engine's expressions: expression text as written (for OLAP, a member's unique name).
package com.ralnoro.iquery.metadata.expr;

public class StringExpression implements ExpressionInterface {
	private final String text;

	public StringExpression(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}

// Stand-in for the query engine's expressions: a comparison operator; toString gives its symbol.
package com.ralnoro.iquery.metadata.expr;

public final class ComparisonOperator {
	public static final ComparisonOperator COMPARE_EQ = new ComparisonOperator("=");
	public static final ComparisonOperator COMPARE_NEQ = new ComparisonOperator("<>");
	public static final ComparisonOperator COMPARE_GT = new ComparisonOperator(">");
	public static final ComparisonOperator COMPARE_GE = new ComparisonOperator(">=");
	public static final ComparisonOperator COMPARE_LT = new ComparisonOperator("<");
	public static final ComparisonOperator COMPARE_LE = new ComparisonOperator("<=");

	private final String symbol;

	private ComparisonOperator(String symbol) {
		this.symbol = symbol;
	}

	public String toString() {
		return symbol;
	}
}

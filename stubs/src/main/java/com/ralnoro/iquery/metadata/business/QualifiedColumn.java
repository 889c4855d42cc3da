// Stand-in for the query engine's business metadata: a physical column as used in an expression.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.physical.Column;

public class QualifiedColumn implements ExpressionInterface {
	private final Column column;

	public QualifiedColumn(Column column) {
		this.column = column;
	}

	public Column getColumn() {
		return column;
	}
}

// Stand-in for the query engine's expressions: several conditions taken together.
package com.ralnoro.iquery.metadata.expr;

import java.util.ArrayList;
import java.util.List;

public class MultipleConditionalExpression implements ExpressionInterface {
	private final List expressionList;

	public MultipleConditionalExpression(List expressionList) {
		this.expressionList = new ArrayList(expressionList);
	}

	public List getExpressionList() {
		return expressionList;
	}
}

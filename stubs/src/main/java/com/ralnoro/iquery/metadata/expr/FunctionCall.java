// Stand-in for the query engine's expressions: a call of a named function on argument expressions.
package com.ralnoro.iquery.metadata.expr;

import java.util.ArrayList;
import java.util.List;

public class FunctionCall implements ExpressionInterface {
	private final String name;
	private final List arguments;

	public FunctionCall(String name, List arguments) {
		this.name = name;
		this.arguments = new ArrayList(arguments);
	}

	public String getName() {
		return name;
	}

	public List getArguments() {
		return arguments;
	}
}

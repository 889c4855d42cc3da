// Stand-in for the query engine's OLAP expressions: the members of a data item kept (or left out).
package com.ralnoro.iquery.metadata.expr.olap;

import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

import java.util.List;

public class MemberFilterExpression implements ExpressionInterface {
	private final List memberNames;
	private final boolean negated;

	/** @param memberNames expressions naming the members (unique names) */
	public MemberFilterExpression(List memberNames, boolean negated) {
		this.memberNames = memberNames;
		this.negated = negated;
	}

	public List getMemberNames() {
		return memberNames;
	}

	public boolean isNegated() {
		return negated;
	}
}

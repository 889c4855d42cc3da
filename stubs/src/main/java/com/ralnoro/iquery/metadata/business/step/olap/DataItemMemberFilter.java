// Stand-in for the query engine's OLAP steps: the members of a data item kept (or left out).
package com.ralnoro.iquery.metadata.business.step.olap;

import com.ralnoro.iquery.metadata.business.step.StepInterface;

import java.util.List;

public class DataItemMemberFilter implements StepInterface {
	private final List memberNames;
	private final boolean negated;

	/** @param memberNames expressions naming the members (unique names) */
	public DataItemMemberFilter(List memberNames, boolean negated) {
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

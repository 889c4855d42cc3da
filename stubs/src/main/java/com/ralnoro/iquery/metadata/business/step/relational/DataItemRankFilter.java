// Stand-in for the query engine's relational steps: a rank (top or bottom n) of a data item's values.
package com.ralnoro.iquery.metadata.business.step.relational;

import com.ralnoro.iquery.metadata.business.step.StepInterface;

public class DataItemRankFilter implements StepInterface {
	private final int rankOrder;
	private final int value;
	private final boolean includeTies;

	/** @param rankOrder 0 top, 1 bottom */
	public DataItemRankFilter(int rankOrder, int value, boolean includeTies) {
		this.rankOrder = rankOrder;
		this.value = value;
		this.includeTies = includeTies;
	}

	public int getRankOrder() {
		return rankOrder;
	}

	public int getValue() {
		return value;
	}

	public boolean isIncludeTies() {
		return includeTies;
	}
}

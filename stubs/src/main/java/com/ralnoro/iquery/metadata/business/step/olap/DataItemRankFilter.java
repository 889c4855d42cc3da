// Stand-in for the query engine's OLAP steps: a rank (top or bottom n) of a data item's members.
package com.ralnoro.iquery.metadata.business.step.olap;

import com.ralnoro.iquery.metadata.business.step.StepInterface;

import java.util.List;

public class DataItemRankFilter implements StepInterface {
	private final int rankOrder;
	private final int rankType;
	private final int value;
	private final boolean includeTies;
	private final List rankQualifiers;

	/** @param rankOrder 0 top, 1 bottom; rankType 0 count, 1 percent, 2 sum; rankQualifiers the ranked-by items */
	public DataItemRankFilter(int rankOrder, int rankType, int value, boolean includeTies, List rankQualifiers) {
		this.rankOrder = rankOrder;
		this.rankType = rankType;
		this.value = value;
		this.includeTies = includeTies;
		this.rankQualifiers = rankQualifiers;
	}

	public int getRankOrder() {
		return rankOrder;
	}

	public int getRankType() {
		return rankType;
	}

	public int getValue() {
		return value;
	}

	public boolean isIncludeTies() {
		return includeTies;
	}

	public List getRankQualifiers() {
		return rankQualifiers;
	}
}

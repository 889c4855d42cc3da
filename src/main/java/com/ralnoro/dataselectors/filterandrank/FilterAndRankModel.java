package com.ralnoro.dataselectors.filterandrank;

/**
 * Turns the rank codes of the query engine's rank steps into the filter-and-rank enumerations.
 */
public class FilterAndRankModel {
	/**
	 * 0 is TOP and 1 is BOTTOM; any other code gives null.
	 */
	public static RankOrderEnum getRankOrder(int rankOrder) {
		switch (rankOrder) {
			case 0:
				return RankOrderEnum.TOP;
			case 1:
				return RankOrderEnum.BOTTOM;
			default:
				return null;
		}
	}

	/**
	 * 0 is COUNT, 1 is PERCENT and 2 is SUM; any other code gives null.
	 */
	public static RankTypeEnum getRankType(int rankType) {
		switch (rankType) {
			case 0:
				return RankTypeEnum.COUNT;
			case 1:
				return RankTypeEnum.PERCENT;
			case 2:
				return RankTypeEnum.SUM;
			default:
				return null;
		}
	}
}

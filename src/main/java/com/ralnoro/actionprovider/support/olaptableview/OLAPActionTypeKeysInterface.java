/*
 * Lists string keys for OLAP table actions: drilling, expanding and collapsing, sorting, moving,
 * detail views and selector dialogs. Most values spell out their own constant names, but six
 * selector constants hold a different name's value, each one equal to a key in
 * MenuBarActionTypesInterface. As a result, the same action reads as the same string whichever
 * interface supplies it.
 */
package com.ralnoro.actionprovider.support.olaptableview;

public interface OLAPActionTypeKeysInterface{

	public static final String DRILL_UP_ACTION = "DRILL_UP_ACTION";
	public static final String DRILL_DOWN_ACTION = "DRILL_DOWN_ACTION";
	public static final String EXPAND_ACTION = "EXPAND_ACTION";
	public static final String EXPAND_ALL_ACTION = "EXPAND_ALL_ACTION";
	public static final String COLLAPSE_ALL_ACTION = "COLLAPSE_ALL_ACTION";
	public static final String COLLAPSE_ACTION = "COLLAPSE_ACTION";
	public static final String ASCENDING_SORT_ACTION = "ASCENDING_SORT_ACTION";
	public static final String DESCENDING_SORT_ACTION = "DESCENDING_SORT_ACTION";
	public static final String LEVEL_LABEL_ASCENDING_SORT_ACTION = "LEVEL_LABEL_ASCENDING_SORT_ACTION";
	public static final String LEVEL_LABEL_DESCENDING_SORT_ACTION = "LEVEL_LABEL_DESCENDING_SORT_ACTION";
	public static final String CELL_VALUE_ASCENDING_SORT_ACTION = "CELL_VALUE_ASCENDING_SORT_ACTION";
	public static final String CELL_VALUE_DESCENDING_SORT_ACTION = "CELL_VALUE_DESCENDING_SORT_ACTION";
	/**
	 * Equal to MenuBarActionTypesInterface.SORT_SELECTOR_ACTION, and so are
	 * RESTRICTED_FILTER_SELECTOR_ACTION and PERCENT_CALCULATIONS_SELECTOR_ACTION below.
	 */
	public static final String SORT_SELECTOR_ACTION = "SORT_SELECTOR_ACTION";
	
	public static final String CLEAR_SORT_ACTION = "CLEAR_SORT_ACTION";
	public static final String CLEAR_LEVEL_LABEL_SORT_ACTION = "CLEAR_LEVEL_LABEL_SORT_ACTION";
	public static final String CLEAR_CELL_VALUE_SORT_ACTION = "CLEAR_CELL_VALUE_SORT_ACTION";
	/**
	 * "SHOW_DETAIL_ACTION" and "SHOW_DETAIL_DATA_SELECTOR_ACTION" further down are two separate
	 * keys.
	 */
	public static final String SHOW_DETAIL_ACTION = "SHOW_DETAIL_ACTION";
	public static final String ROTATE_ACTION = "ROTATE_ACTION";
	public static final String MOVE_ACTION = "MOVE_ACTION";
	public static final String MOVE_IN_ACTION = "MOVE_IN_ACTION";
	public static final String MOVE_OUT_ACTION = "MOVE_OUT_ACTION";
	public static final String MOVE_MEASURE_IN_ACTION = "MOVE_MEASURE_IN_ACTION";
	public static final String MOVE_MEASURE_OUT_ACTION = "MOVE_MEASURE_OUT_ACTION";
	/**
	 * The value is "RANKING_ACTION", not the constant's own name. Because both constants are
	 * compile-time string literals, this key is the interned string that
	 * MenuBarActionTypesInterface.RANKING_ACTION holds, so equals and even == match.
	 */
	public static final String RANKING_SELECTOR_ACTION = "RANKING_ACTION";
	/**
	 * Holds the advanced-filter key, so this constant and
	 * MenuBarActionTypesInterface.ADVANCED_FILTER_SELECTOR_ACTION compare equal.
	 */
	public static final String FILTER_SELECTOR_ACTION = "ADVANCED_FILTER_SELECTOR_ACTION";
	public static final String RESTRICTED_FILTER_SELECTOR_ACTION = "RESTRICTED_FILTER_SELECTOR_ACTION";
	/**
	 * Holds the data-item selector key rather than a query-named string.
	 */
	public static final String QUERY_SELECTOR_ACTION = "DATAITEM_SELECTOR_ACTION";
	public static final String TOTALS_SELECTOR_ACTION = "TOTALS_ACTION";
	public static final String SHOW_DETAIL_DATA_SELECTOR_ACTION = "SHOW_DETAIL_DATA_SELECTOR_ACTION";
	
	/**
	 * Resolves to the filter-and-rank key, and the next constant resolves to the
	 * simple-calculated-item key, both shared with the menu-bar interface.
	 */
	public static final String FAR_SELECTOR_ACTION="FILTER_AND_RANK_SELECTOR_ACTION";
    public static final String CALCULATE_NEW_MEASURE_SELECTOR_ACTION="SIMPLE_CALCULATED_ITEM_SELECTOR_ACTION";
    
    public static final String PERCENT_CALCULATIONS_SELECTOR_ACTION	= "PERCENT_CALCULATIONS_SELECTOR_ACTION";

}

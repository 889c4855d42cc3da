/*
 * Defines menu-bar action keys as interface constants whose values spell out their own constant
 * names, so a key reads the same in code and as text. Interface fields are implicitly public,
 * static and final, which makes the written modifiers redundant.
 */
package com.ralnoro.actionprovider.support.dataselectors;

public interface MenuBarActionTypesInterface{
	
	// Edit Menu Action Types
	public static final String FIND_SELECTOR_ACTION = "FIND_SELECTOR_ACTION";
	public static final String DATAITEM_SELECTOR_ACTION = "DATAITEM_SELECTOR_ACTION";
	public static final String ADVANCED_FILTER_SELECTOR_ACTION = "ADVANCED_FILTER_SELECTOR_ACTION";
	public static final String RESTRICTED_FILTER_SELECTOR_ACTION	= "RESTRICTED_FILTER_SELECTOR_ACTION";
	
	public static final String	EXPORT_TO_EXCEL_ACTION = "EXPORT_TO_EXCEL_ACTION";
	public static final String SIMPLE_CALCULATED_ITEM_SELECTOR_ACTION = "SIMPLE_CALCULATED_ITEM_SELECTOR_ACTION";
	public static final String EXPORT_TO_ACTION = "EXPORT_TO_ACTION";
	/**
	 * "RANKING_ACTION" and "TOTALS_ACTION" are also the values of the OLAP interface's
	 * RANKING_SELECTOR_ACTION and TOTALS_SELECTOR_ACTION, so keys taken from either interface
	 * compare equal.
	 */
	public static final String RANKING_ACTION = "RANKING_ACTION";
	public static final String TOTALS_ACTION = "TOTALS_ACTION";
	public static final String EDIT_MENU_ACTION = "EDIT_MENU_ACTION"; 

	/**
	 * The same string is the value of FAR_SELECTOR_ACTION in the OLAP interface.
	 */
	public static final String FILTER_AND_RANK_SELECTOR_ACTION = "FILTER_AND_RANK_SELECTOR_ACTION";
	public static final String SORT_SELECTOR_ACTION = "SORT_SELECTOR_ACTION";
	public static final String EXCEPTION_HIGHLIGHTING_SELECTOR_ACTION = "EXCEPTION_HIGHLIGHTING_SELECTOR_ACTION";
	public static final String PERCENT_CALCULATIONS_SELECTOR_ACTION	= "PERCENT_CALCULATIONS_SELECTOR_ACTION";
	
	
	public static final String MEMBER_PROPERTIES_SELECTOR_ACTION = "MEMBER_PROPERTIES_SELECTOR_ACTION";

}

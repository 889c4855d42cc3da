/*
 * Holds short string codes for table, menu, sort, drill, paging, edit, panel and chart actions as
 * public static final constants, with no methods and no state. Each code is an underscore followed
 * by capital letters, and no two constants share a value. Because the fields are compile-time
 * constants, the compiler copies their values into the classes that read them, so a changed value
 * only takes effect once those classes are rebuilt too.
 */
package com.ralnoro.actionprovider.support;

public class ShortActionTypeNames
{
	// Edit Menu Action Types
	public static final String COLUMN_HEADER_ACTION = "_CH";
	public static final String EDIT_MENU_ACTION = "_EM";

	// Sort header short names
	public static final String CLEAR_SORT_ACTION = "_CS";
	/**
	 * The ascending and descending codes differ only in the letter A or D, as in "_SCA"/"_SCD";
	 * "_CVAS"/"_CVDS" and "_LLAS"/"_LLDS" below follow the same rule.
	 */
	public static final String SORT_COLUMN_ASCENDING_ACTION = "_SCA";
	public static final String SORT_COLUMN_DESCENDING_ACTION = "_SCD";

	// Edit menu header short names
	public static final String ADVANCED_FILTER_SELECTOR_ACTION = "_AFSEL";
	/**
	 * Selector codes end in "SEL", for example "_CISEL" and "_DSEL", which keeps each one apart
	 * from any plain action code built on the same letters.
	 */
	public static final String CALCULATED_ITEM_SELECTOR_ACTION = "_CISEL";
	public static final String DATAITEM_SELECTOR_ACTION = "_DSEL";
	public static final String FILTER_SELECTOR_ACTION = "_FLSEL";
	public static final String FIND_SELECTOR_ACTION = "_FDSEL";
	public static final String QUERY_SELECTOR_ACTION = "_QSEL";
	/**
	 * "_RANK" and "_TOT" carry no "SEL" ending, while their selector forms "_RSEL" and "_TSEL" two
	 * lines down do, so the plain and selector codes stay distinct.
	 */
	public static final String RANKING_ACTION = "_RANK";
	public static final String RANKING_SELECTOR_ACTION = "_RSEL";
	public static final String TOTALS_ACTION = "_TOT";
	public static final String TOTALS_SELECTOR_ACTION = "_TSEL";
	public static final String EXCEPTION_HIGHLIGHTING_SELECTOR_ACTION = "_EHSEL";
	public static final String SIMPLE_CALCULATED_ITEM_SELECTOR_ACTION = "_SCISEL";
	public static final String SORT_SELECTOR_ACTION = "_SSEL";
	public static final String CALCULATE_NEW_MEASURE_SELECTOR_ACTION = "_CNMSEL";
	public static final String FAR_SELECTOR_ACTION = "_FARSEL";
	public static final String RESTRICTED_FILTER_SELECTOR_ACTION = "_RFSEL";
	
	// Percent Calculations
	public static final String PERCENT_CALCULATIONS_SELECTOR_ACTION = "_PCSEL";
	
	/**
	 * Has the "SEL" ending like the selector codes above, though it sits outside the
	 * percent-calculation group.
	 */
	public static final String MEMBER_PROPERTIES_SELECTOR_ACTION = "_MPSEL";

	// Export Menu Header action types.
	public static final String EXPORT_TO_EXCEL_ACTION = "_ETE";
	/**
	 * "_ET" is also how "_ETE" and "_ETESEL" begin, so only a whole-string match tells these three
	 * apart.
	 */
	public static final String EXPORT_TO_ACTION = "_ET";
	public static final String EXPORT_TO_EXCEL_SELECTOR_ACTION = "_ETESEL";

	/**
	 * Left and right differ only in the final L or R; "_MCLEE" and "_MCREE" further down extend
	 * these two codes.
	 */
	public static final String MOVE_COLUMN_LEFT_ACTION = "_MCL";
	public static final String MOVE_COLUMN_RIGHT_ACTION = "_MCR";

	// File menu short types for selects
	public static final String COPY_ACTION = "_COPY";
	/**
	 * The file-menu codes are short words or initials, such as "_REN" for rename and "_UOL" for up
	 * one level.
	 */
	public static final String CUT_ACTION = "_CUT";
	public static final String EDIT_ACTIONS_ACTION = "_EA";
	public static final String OPEN_FOLDER_ACTION = "_OF";
	public static final String PASTE_ACTION = "_PAS";
	public static final String RENAME_ACTION = "_REN";
	public static final String SELECT_FILE_ACTION = "_SF";
	public static final String DISPLAY_SEARCH_RESULTS_ACTION = "_DSR";
	public static final String UP_ONE_LEVEL_ACTION = "_UOL";
	public static final String START_SEARCH_ACTION = "_SS";
	public static final String FILTER_TYPE_ACTION = "_FT";

	// Cell Value sort header short names
	public static final String CELL_VALUE_ASCENDING_SORT_ACTION = "_CVAS";
	public static final String CELL_VALUE_DESCENDING_SORT_ACTION = "_CVDS";
	/**
	 * A clear code puts C in front of the matching sort letters, as "_CCVS" does with cell value
	 * sort; "_CLLS" does the same for level label sort.
	 */
	public static final String CLEAR_CELL_VALUE_SORT_ACTION = "_CCVS";

	// Drill header short names
	public static final String COLLAPSE_ACTION = "_COL";
	/**
	 * The "all" forms add "ALL" to the single forms "_COL" and "_EXP", so those two codes are also
	 * prefixes of their "all" forms.
	 */
	public static final String COLLAPSE_ALL_ACTION = "_COLALL";
	public static final String EXPAND_ACTION = "_EXP";
	public static final String EXPAND_ALL_ACTION = "_EXPALL";
	/**
	 * "_DD" is also how "_DDM" (drill down member) begins, so telling them apart needs an exact
	 * comparison.
	 */
	public static final String DRILL_DOWN_ACTION = "_DD";
	public static final String DRILL_UP_ACTION = "_DU";

	public static final String ROTATE_ACTION = "_ROT";
	public static final String MOVE_ACTION = "_MOVE";

	public static final String MOVE_IN_ACTION = "_MIN";
	/**
	 * "_MIN" and "_MOUT" stand apart from the measure moves "_MMI" and "_MMO" in the label group
	 * below.
	 */
	public static final String MOVE_OUT_ACTION = "_MOUT";

	// Label Header short names
	public static final String HEADER_LABEL_ACTION = "_HL";
	public static final String LAST_HEADER_LABEL_ACTION = "_LHL";
	public static final String MEASURE_LABEL_ACTION = "_ML";
	/**
	 * "_ML" is also how "_MML" begins, and "_MVL" is a separate code for moving a plain label.
	 */
	public static final String MOVE_MEASURE_LABEL_ACTION = "_MML";
	public static final String SORT_LABEL_ACTION = "_SL";
	public static final String MOVE_LABEL_ACTION = "_MVL";
	public static final String MOVE_MEASURE_IN_ACTION = "_MMI";
	public static final String MOVE_MEASURE_OUT_ACTION = "_MMO";

	/**
	 * "_EL" is grouped on its own and has no sort or move variant.
	 */
	public static final String EMPTY_LABEL_ACTION = "_EL";

	// Level Label Header short names
	public static final String LEVEL_LABEL_ASCENDING_SORT_ACTION = "_LLAS";
	public static final String LEVEL_LABEL_DESCENDING_SORT_ACTION = "_LLDS";
	public static final String CLEAR_LEVEL_LABEL_SORT_ACTION = "_CLLS";

	public static final String TITLE_LABEL_ACTION = "_TL";
	public static final String SHOW_DETAIL_DATA_ACTION = "_SDD";
	/**
	 * "_SDD" and "_DTL" share no prefix with the drill codes above, while "_DDM" extends "_DD".
	 */
	public static final String DRILL_DOWN_MEMBER_ACTION = "_DDM";
	public static final String DRILL_TO_LEVEL_ACTION = "_DTL";
	
	// Row and column header short names
	public static final String FIRST_ROW_ACTION = "_FR";
	/**
	 * Row codes end in R and column codes in C, with matching starts: "_FR"/"_FC", "_PBR"/"_PBC",
	 * "_PR"/"_PC", "_NR"/"_NC", "_PFR"/"_PFC", "_LR"/"_LC", "_GR"/"_GC".
	 */
	public static final String PAGE_BACKWARD_ROWS_ACTION = "_PBR";
	public static final String PREVIOUS_ROW_ACTION = "_PR";
	public static final String NEXT_ROW_ACTION = "_NR";
	public static final String PAGE_FORWARD_ROWS_ACTION = "_PFR";
	public static final String LAST_ROW_ACTION = "_LR";
	public static final String GOTO_ROW_ACTION = "_GR";
	public static final String FIRST_COLUMN_ACTION = "_FC";
	public static final String PAGE_BACKWARD_COLUMNS_ACTION = "_PBC";
	public static final String PREVIOUS_COLUMN_ACTION = "_PC";
	public static final String NEXT_COLUMN_ACTION = "_NC";
	public static final String PAGE_FORWARD_COLUMNS_ACTION = "_PFC";
	public static final String LAST_COLUMN_ACTION = "_LC";
	public static final String GOTO_COLUMN_ACTION = "_GC";
	
	// Crosstab Insert Delete Update
	public static final String INSERT_ACTION = "_INS";
	/**
	 * "_COM" is also how "_COMDEL" begins, so the two commit codes are only told apart by a
	 * full-string match.
	 */
	public static final String DELETE_ACTION = "_DEL";
	public static final String COMMIT_ACTION = "_COM";
	public static final String CANCEL_ACTION = "_CAN";
	public static final String UPDATE_ACTION = "_UPD";
	public static final String COMMIT_DELETE_ACTION = "_COMDEL";
	
	// Edit enabled variants
	public static final String CLEAR_SORT_EDIT_ENABLED_ACTION = "_CSEE";
	/**
	 * Each of these 19 codes is a base code from above with "EE" added, for example "_CS" becomes
	 * "_CSEE" and "_FR" becomes "_FREE"; only clear sort, the two column sorts, the two column
	 * moves and the 14 paging codes have such variants.
	 */
	public static final String SORT_COLUMN_ASCENDING_EDIT_ENABLED_ACTION = "_SCAEE";
	public static final String SORT_COLUMN_DESCENDING_EDIT_ENABLED_ACTION = "_SCDEE";
	public static final String MOVE_COLUMN_LEFT_EDIT_ENABLED_ACTION = "_MCLEE";
	public static final String MOVE_COLUMN_RIGHT_EDIT_ENABLED_ACTION = "_MCREE";
	public static final String FIRST_ROW_EDIT_ENABLED_ACTION = "_FREE";
	public static final String PAGE_BACKWARD_ROWS_EDIT_ENABLED_ACTION = "_PBREE";
	public static final String PREVIOUS_ROW_EDIT_ENABLED_ACTION = "_PREE";
	public static final String NEXT_ROW_EDIT_ENABLED_ACTION = "_NREE";
	public static final String PAGE_FORWARD_ROWS_EDIT_ENABLED_ACTION = "_PFREE";
	public static final String LAST_ROW_EDIT_ENABLED_ACTION = "_LREE";
	public static final String GOTO_ROW_EDIT_ENABLED_ACTION = "_GREE";
	public static final String FIRST_COLUMN_EDIT_ENABLED_ACTION = "_FCEE";
	public static final String PAGE_BACKWARD_COLUMNS_EDIT_ENABLED_ACTION = "_PBCEE";
	public static final String PREVIOUS_COLUMN_EDIT_ENABLED_ACTION = "_PCEE";
	public static final String NEXT_COLUMN_EDIT_ENABLED_ACTION = "_NCEE";
	public static final String PAGE_FORWARD_COLUMNS_EDIT_ENABLED_ACTION = "_PFCEE";
	public static final String LAST_COLUMN_EDIT_ENABLED_ACTION = "_LCEE";
	public static final String GOTO_COLUMN_EDIT_ENABLED_ACTION = "_GCEE";

	// Interactive Table Short Action Names
	public static final String ANALYSIS_LABEL_ACTION = "_AL";
	/**
	 * These interactive-table sort codes "_AS" and "_DS" are separate from the column sort codes
	 * "_SCA" and "_SCD".
	 */
	public static final String CATEGORIZATION_LABEL_ACTION = "_CL";
	public static final String CATEGORIZATION_VALUE_ACTION = "_CV";
	public static final String ASCENDING_SORT_ACTION = "_AS";
	public static final String DESCENDING_SORT_ACTION = "_DS";
	
	
	// Menu Action Types
	public static final String FILE_MENU_ACTION ="_FMA";
	/**
	 * The three menu-type codes all end in "MA", from "_FMA" for the file menu to "_DMA" for data.
	 */
	public static final String VIEW_MENU_ACTION ="_VMA";
	public static final String DATA_MENU_ACTION ="_DMA";
	
	// Menu
	public static final String FILE_OPEN_ACTION ="_FOA";
	/**
	 * Menu item codes end in A, such as "_PA" for print and "_RA" for refresh.
	 */
	public static final String PRINT_ACTION ="_PA";
	public static final String SAVE_AS_ACTION ="_SAA";
	public static final String APPLIED_FILTERS_ACTION ="_AFA";
	public static final String DRILL_STATE_ACTION ="_DSA";
	public static final String REFRESH_ACTION ="_RA";
	
	

	
	public static final String DATA_VIEWER_MENU_ACTION ="_DVMA";
	
	
	public static final String QUERY_PANEL_ACTION ="_QPA";
	/**
	 * Panel codes end in "PA", as in "_QPA", "_SPA" and "_VNPA".
	 */
	public static final String SLICER_PANEL_ACTION ="_SPA";
	public static final String VIEWS_NAVIGATOR_PANEL_ACTION ="_VNPA";
	
	
	public static final String TABLEVIEW_ACTION ="_TA";
	public static final String COLOR_MAPPED_TABLEVIEW_ACTION ="_CMTA";
	public static final String BAR_CHART_ACTION ="_BCA";
	/**
	 * "_PCA" differs from "_PC" (previous column) and "_PCSEL" only by its ending; "_LCA" and
	 * "_MCA" likewise sit next to "_LC" and "_MCL".
	 */
	public static final String PIE_CHART_ACTION ="_PCA";
	public static final String BARLINE_CHART_ACTION ="_BLCA";
	public static final String SCATTER_PLOT_ACTION ="_SCPA";
	public static final String LINE_PLOT_ACTION ="_LPA";
	public static final String LINE_CHART_ACTION ="_LCA";
	public static final String TILE_CHART_ACTION ="_TCA";
	public static final String MAP_CHART_ACTION ="_MCA";
	
	
	

}

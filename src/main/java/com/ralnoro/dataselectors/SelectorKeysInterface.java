/*
 * Declares the string keys that identify each kind of selector, with every value spelled exactly
 * like its field name so a key read back as text still names its constant. The interface has no
 * methods, so a class can implement it only to use the keys unqualified.
 */
package com.ralnoro.dataselectors;

/**
 * Interface that defines the keys identifying each selector.
 */
public interface SelectorKeysInterface
{
	static final String FIND_SELECTOR = "FIND_SELECTOR";

    static final String DATAITEM_SELECTOR = "DATAITEM_SELECTOR";
    
    static final String ADVANCED_FILTER_SELECTOR = "ADVANCED_FILTER_SELECTOR";
    
    static final String SIMPLE_CALCULATED_ITEM_SELECTOR = "SIMPLE_CALCULATED_ITEM_SELECTOR";
    
    static final String EXPORT_TO_SELECTOR = "EXPORT_TO_SELECTOR";

    static final String SORT_SELECTOR= "SORT_SELECTOR";

    static final String RANKING_SELECTOR= "RANKING_SELECTOR";

    static final String TOTALS_SELECTOR= "TOTALS_SELECTOR";
    
    static final String EXCEPTION_HIGHLIGHTING_SELECTOR= "EXCEPTION_HIGHLIGHTING_SELECTOR";
    
    /**
     * Kept distinct from EXCEPTION_HIGHLIGHTING_SELECTOR, so the chart variant gets its own key.
     */
    static final String EXCEPTION_HIGHLIGHTING_CHART_SELECTOR = "EXCEPTION_HIGHLIGHTING_CHART_SELECTOR";
    
    static final String FILTER_AND_RANK_SELECTOR= "FILTER_AND_RANK_SELECTOR";
    
    static final String RESTRICTED_FILTER_SELECTOR = "RESTRICTED_FILTER_SELECTOR";
    
    static final String FILE_SELECTOR= "FILE_SELECTOR";
    
    /**
     * Its value ends in CUSTOMIZER rather than SELECTOR, so code that matches keys by that suffix
     * would not find it.
     */
    static final String VISUAL_DATA_EXPLORER_CUSTOMIZER = "VISUAL_DATA_EXPLORER_CUSTOMIZER";
    
    static final String MANAGE_VIEWS_SELECTOR = "MANAGE_VIEWS_SELECTOR";
    
    static final String SAVE_VIEW_AS_SELECTOR = "SAVE_VIEW_AS_SELECTOR";
    
    static final String DATA_EXPLORATION_PROPERTIES_SELECTOR= "DATA_EXPLORATION_PROPERTIES_SELECTOR";
    
    static final String PERCENT_CALCULATIONS_SELECTOR = "PERCENT_CALCULATIONS_SELECTOR";
    
    static final String MEMBER_PROPERTIES_SELECTOR= "MEMBER_PROPERTIES_SELECTOR";
}

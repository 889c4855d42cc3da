package com.ralnoro.dataselectors.filters;

/**
 * An item that can be filtered, with the filter model that holds its filter.
 */
public interface FilterableItemInterface {
	AdvancedFilterModelInterface getFilterModel();
}

package com.ralnoro.dataselectors.filters;

import java.util.List;

/**
 * A list model whose items can be filtered.
 */
public interface FilterableListModelInterface {
	/** The FilterableItemInterface items of the list. */
	List getFilterableItems();
}

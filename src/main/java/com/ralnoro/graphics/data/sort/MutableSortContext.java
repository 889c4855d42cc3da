package com.ralnoro.graphics.data.sort;

/**
 * A sort context of its own, not shared through the factory's cache, whose sort the holder may change.
 */
public class MutableSortContext extends SortContext {
	public MutableSortContext(Object model, String[] variables, int order) {
		super(model);
		setSort(order, variables);
	}
}

package com.ralnoro.dataselectors.filters;

/**
 * The expanded filter selector model: a filter logic list with its root filter object, edited
 * through a selection cursor and committed or cancelled as a whole.
 */
public interface ExpandedFilterSelectorModelInterface {
}

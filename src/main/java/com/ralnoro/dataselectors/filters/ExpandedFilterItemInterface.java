package com.ralnoro.dataselectors.filters;

/**
 * A filter item that turns any data object into a filter value.
 */
public interface ExpandedFilterItemInterface extends FilterItemInterface {

    FilterValueInterface createUserValue(Object data);
}

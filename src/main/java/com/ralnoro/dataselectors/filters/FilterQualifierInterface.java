package com.ralnoro.dataselectors.filters;

/**
 * A qualifier of a filter item (the "based on" choice of an OLAP filter); shown by its toString().
 */
public interface FilterQualifierInterface {
}

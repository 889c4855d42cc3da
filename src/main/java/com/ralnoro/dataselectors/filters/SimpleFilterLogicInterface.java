package com.ralnoro.dataselectors.filters;

/**
 * A filter logic tree that also lists its test nodes, left to right.
 */
public interface SimpleFilterLogicInterface extends FilterLogicTreeInterface, FilterLogicListInterface {
}

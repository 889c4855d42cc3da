package com.ralnoro.dataselectors.filters;

/**
 * A tree of filter logic nodes.
 */
public interface FilterLogicTreeInterface {

    Object getRoot();

    /**
     * @return a tree with copies of this tree's nodes
     */
    FilterLogicTreeInterface copy();
}

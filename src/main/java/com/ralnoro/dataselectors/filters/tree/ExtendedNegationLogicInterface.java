package com.ralnoro.dataselectors.filters.tree;

/**
 * A filter logic tree that tells whether a leaf's negation may be set.
 */
public interface ExtendedNegationLogicInterface {

    boolean canSetNegation(int index, boolean value);
}

package com.ralnoro.dataselectors.filters.tree;

import com.ralnoro.dataselectors.filters.FilterLogicBaseNodeInterface;

/**
 * A node that joins its children with AND or OR. An explicitly created node is a group the user
 * made; the others only carry the AND-before-OR order of a flat expression.
 */
public interface LogicalConditionNodeInterface extends FilterLogicBaseNodeInterface {

    boolean isExplicitlyCreated();
}

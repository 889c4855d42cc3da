package com.ralnoro.dataselectors.filters;

import java.util.List;

/**
 * A leaf of a filter logic tree: a filter item (with its qualifiers) tested with a condition
 * against a list of values.
 */
public interface FilterLogicTestNodeInterface extends FilterLogicBaseNodeInterface {

    FilterItemInterface getFilterItem();

    List getFilterItemQualifiers();

    FilterConditionInterface getCondition();

    List getTestValuesList();
}

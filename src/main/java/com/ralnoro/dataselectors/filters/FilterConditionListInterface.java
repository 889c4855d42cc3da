package com.ralnoro.dataselectors.filters;

import java.util.List;

/**
 * The conditions a filter item offers, as FilterConditionInterface objects.
 */
public interface FilterConditionListInterface {

    List getConditionList();
}

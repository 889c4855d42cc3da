/*
 * Holds the caller's list itself rather than a copy, so getConditionList hands back that same list
 * and any later changes to it show.
 */
package com.ralnoro.dataselectors.filters;

import java.util.List;

/**
 * Filter conditions held in a list.
 */
public class DefaultFilterConditionList implements FilterConditionListInterface {

    private final List conditions;

    public DefaultFilterConditionList(List conditions) {
        this.conditions = conditions;
    }

    public List getConditionList() {
        return conditions;
    }
}

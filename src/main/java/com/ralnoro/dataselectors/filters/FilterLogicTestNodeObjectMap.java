package com.ralnoro.dataselectors.filters;

import java.util.HashMap;
import java.util.Map;

/**
 * Application data of a filter model: the filter conditions it offers, by name.
 */
public class FilterLogicTestNodeObjectMap {
	private final Map filterConditionMap = new HashMap();

	/** The live map of condition name to FilterConditionInterface. */
	public Map getFilterConditionMap() {
		return filterConditionMap;
	}
}

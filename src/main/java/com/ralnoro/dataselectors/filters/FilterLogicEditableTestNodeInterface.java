package com.ralnoro.dataselectors.filters;

import java.util.List;

/**
 * A filter test node whose item, qualifiers, condition and values can be changed.
 */
public interface FilterLogicEditableTestNodeInterface extends FilterLogicTestNodeInterface
{

	void setFilterItem(FilterItemInterface item);

	void setFilterItemQualifiers(List qualifiers);

	void setCondition(FilterConditionInterface condition);

	void setTestValuesList(List values);
}

package com.ralnoro.dataselectors.filters;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter test node: an item (with its qualifiers) tested with a condition against a list of
 * values. Its text is the condition's wording of the item and values.
 */
public class DefaultFilterLogicTestNode extends AbstractFilterLogicBaseNode
		implements FilterLogicEditableTestNodeInterface
{

	private FilterItemInterface filterItem;
	private List filterItemQualifiers;
	private FilterConditionInterface condition;
	private List testValuesList;

	public DefaultFilterLogicTestNode()
	{
		super(false);
	}

	/**
	 * Copies the item, condition and (into new lists) the qualifiers and values of another node.
	 */
	public DefaultFilterLogicTestNode(FilterLogicTestNodeInterface node)
	{
		this();
		if (node != null)
		{
			filterItem = node.getFilterItem();
			condition = node.getCondition();
			filterItemQualifiers = (node.getFilterItemQualifiers() == null) ? null : new ArrayList(node.getFilterItemQualifiers());
			testValuesList = (node.getTestValuesList() == null) ? null : new ArrayList(node.getTestValuesList());
		}
	}

	public FilterItemInterface getFilterItem()
	{
		return filterItem;
	}

	public void setFilterItem(FilterItemInterface item)
	{
		filterItem = item;
	}

	public List getFilterItemQualifiers()
	{
		return filterItemQualifiers;
	}

	public void setFilterItemQualifiers(List qualifiers)
	{
		filterItemQualifiers = qualifiers;
	}

	public FilterConditionInterface getCondition()
	{
		return condition;
	}

	public void setCondition(FilterConditionInterface condition)
	{
		this.condition = condition;
	}

	public List getTestValuesList()
	{
		return testValuesList;
	}

	public void setTestValuesList(List values)
	{
		testValuesList = values;
	}

	/**
	 * @return the expression text, for example "Sales = 100"
	 */
	public String toString()
	{
		if (condition == null)
		{
			return (filterItem == null) ? "" : filterItem.toString();
		}
		return DefaultFilterCondition.format(filterItem, condition, testValuesList);
	}
}

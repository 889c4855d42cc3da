package com.ralnoro.dataselectors.filters;

import java.util.Iterator;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Shows filter values as a tree: the root holds the values object, its children its values; a
 * value that also offers values (an OLAP member with child members) has them as its children.
 */
public class FilterValuesToTreeModelAdapter extends DefaultTreeModel
{

	public FilterValuesToTreeModelAdapter(FilterValuesInterface values, boolean asksAllowsChildren)
	{
		super(createNode(values), asksAllowsChildren);
	}

	private static DefaultMutableTreeNode createNode(Object value)
	{
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(value);
		if (value instanceof FilterValuesInterface)
		{
			for (Iterator it = ((FilterValuesInterface) value).getFirstValues(0).iterator(); it.hasNext();)
			{
				node.add(createNode(it.next()));
			}
		}
		return node;
	}
}

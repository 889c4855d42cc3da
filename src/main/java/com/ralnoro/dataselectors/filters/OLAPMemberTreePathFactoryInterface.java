package com.ralnoro.dataselectors.filters;

import java.util.List;

/**
 * A tree of OLAP members that finds the path to the node of a member value.
 */
public interface OLAPMemberTreePathFactoryInterface
{

	/**
	 * @return the DefaultMutableTreeNodes from the root to the value's node
	 * @throws FilterException when the value isn't in the tree
	 */
	List getTreePathNodeList(FilterValueInterface value) throws FilterException;
}

package com.ralnoro.graphics.data;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;

/**
 *  A primitive design used to allow the user to pick or match a set of ranges to data
 *  and return the indices in a way that allows the client code
 *  to remain unaware of the logic used to perform the task.
 */
public interface FilterPickInterface {


	/**
	 * Picks the first, in order of designation, to contain the <code>names</code> and <code>ranges</code> specified.
	 *
	 * @param names Designates the <i>names</i> to match in the underlying list.
	 * @param ranges Designates the <i>ranges</i> to match within the list.
	 * @return An integer containing the index of the first match of the <i>name/range</i> combination.
	 */
	public int pickFirst(String[] names, DataRange[] ranges);


	/**
	 * Returns an array containing the Indices for all the items found to match
	 * the <i>name/range</i> combinations specified.
	 *
	 * @param names Designates the <i>names</i> to match in the underlying list.
	 * @param ranges Designates the <i>ranges</i> to match within the list.
	 * @return An integer array containing the indices of the matches found.
	 */
	public int[] pickAll(String[] names, DataRange[] ranges);

	}

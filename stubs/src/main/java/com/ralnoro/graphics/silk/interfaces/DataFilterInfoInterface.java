/*
 * Stand-in for the data-filter model of the graphics toolkit (outside code): the members the project
 * calls, doing the work from the caller's input.
 */
package com.ralnoro.graphics.silk.interfaces;

/** Statistics of the variables of a data filter. */
public interface DataFilterInfoInterface {
	Object getMinimumValue(Object variableId);
	Object getMaximumValue(Object variableId);
	boolean rerunStatistics();
	Object[] getUniqueValues(Object variableId, boolean useSubset, int maxSize);
}

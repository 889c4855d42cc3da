/*
 * Stand-in for the data-filter model of the graphics toolkit (outside code): the members the project
 * calls, doing the work from the caller's input.
 */
package com.ralnoro.graphics.silk.interfaces;

/** Write access to the cells of a data filter. */
public interface DataFilterUpdateInterface {
	boolean isModelUpdatable(int var, int obs);
	void setValue(int var, int obs, Object value);
}

/*
 * Stand-in for the data-filter model of the graphics toolkit (outside code): the members the project
 * calls, doing the work from the caller's input.
 */
package com.ralnoro.graphics.silk.interfaces;

/** A holder of data sources by id. */
public interface DataInterface {
	DataFilterReadInterface getDataSource(Object id);
	int getNumberDataSources();
	boolean addDataListener(Object listener);
	boolean removeDataListener(Object listener);
}

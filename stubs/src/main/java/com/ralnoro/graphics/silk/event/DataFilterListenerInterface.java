/*
 * Stand-in for the data-filter model of the graphics toolkit (outside code): the members the project
 * calls, doing the work from the caller's input.
 */
package com.ralnoro.graphics.silk.event;

/** Told of changes to a data filter. */
public interface DataFilterListenerInterface {
	void dataFilterChanged(DvrDataFilterEvent event);
}

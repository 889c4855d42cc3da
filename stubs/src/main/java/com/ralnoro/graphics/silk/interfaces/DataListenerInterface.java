/*
 * Stand-in for the data-filter model of the graphics toolkit (outside code): the members the project
 * calls, doing the work from the caller's input.
 */
package com.ralnoro.graphics.silk.interfaces;

import com.ralnoro.graphics.data.DvrDataEvent;

/** Told when data sources are added to or removed from a DataInterface. */
public interface DataListenerInterface {
	void dataFilterChanged(DvrDataEvent event);
}

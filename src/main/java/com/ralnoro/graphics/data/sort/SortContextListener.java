/*
 * Callback for being told that a SortContext's sort has changed.
 */
package com.ralnoro.graphics.data.sort;

import java.util.EventListener;

public interface SortContextListener extends EventListener {
	public void sortChanged(SortChangeEvent evt);
}

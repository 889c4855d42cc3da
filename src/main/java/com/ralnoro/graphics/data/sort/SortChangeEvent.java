/*
 * Event whose source is the SortContext that changed its sort.
 */
package com.ralnoro.graphics.data.sort;

import java.util.EventObject;

public class SortChangeEvent extends EventObject {
	private static final long serialVersionUID = -4638545757758111715L;

	public SortChangeEvent(SortContext source) {
		super(source);
	}
}

/*
 * Stand-in for the data-filter model of the graphics toolkit (outside code): the members the project
 * calls, doing the work from the caller's input.
 */
package com.ralnoro.graphics.silk.data;

import java.util.BitSet;

/** Walks the selected observations of a filter, in increasing order, as they are when it is reset. */
public class SelectionIterator {
	private final BitSet selection;
	private int[] selected;
	private int next;

	public SelectionIterator(BitSet selection) {
		this.selection = selection;
		reset();
	}
	public void reset() {
		selected = selection.stream().toArray();
		next = 0;
	}
	public boolean hasMoreSelections() { return next < selected.length; }
	public int nextSelectedIndex() { return selected[next++]; }
}

/*
 * Stand-in for the data-filter model of the graphics toolkit (outside code): the members the project
 * calls, doing the work from the caller's input.
 */
package com.ralnoro.graphics.silk.event;

/** A change of a data filter: its type and the observations and variables it covers. */
public class DvrDataFilterEvent {
	/** the selection changed */
	public static final int SELECTION = 2;
	/** cell values changed */
	public static final int VALUES = 3;

	public int type;
	public int obsStartIndex;
	public int obsEndIndex;
	public int varStartIndex;
	public int varEndIndex;
	public boolean isAdjusting;
	public Object source;

	public DvrDataFilterEvent(Object source, int type, int obsStart, int obsEnd, int varStart, int varEnd) {
		this.source = source;
		this.type = type;
		obsStartIndex = obsStart;
		obsEndIndex = obsEnd;
		varStartIndex = varStart;
		varEndIndex = varEnd;
	}
}

/*
 * Stand-in for the graphics toolkit (outside code): the members the project calls, doing the work
 * from the caller's input.
 */
package com.ralnoro.graphics.util.gtk;

/** Passed down a pipe chain when it is initialised: each pipe reports how many values it has. */
public class AInitAction {
	private int valueCount;

	public void setValueCount(int count) { valueCount = count; }
	public int getValueCount() { return valueCount; }
}

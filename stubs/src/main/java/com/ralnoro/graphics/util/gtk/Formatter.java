/*
 * Stand-in for the graphics toolkit (outside code): the members the project calls, doing the work
 * from the caller's input.
 */
package com.ralnoro.graphics.util.gtk;

/** Formats the values of a pipe. */
public interface Formatter {
	String format(Object value);
}

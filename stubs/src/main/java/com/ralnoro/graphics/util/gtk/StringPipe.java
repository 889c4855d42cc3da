/*
 * Stand-in for the graphics toolkit (outside code): the members the project calls, doing the work
 * from the caller's input.
 */
package com.ralnoro.graphics.util.gtk;

/** A pipe of String values. */
public interface StringPipe extends Pipe {
	String getValue(int index) throws MissingValueException;
}

/*
 * Stand-in for the graphics toolkit (outside code): the members the project calls, doing the work
 * from the caller's input.
 */
package com.ralnoro.graphics.util.gtk;

/** A pipe of Color values. */
public interface ColorPipe extends Pipe {
	java.awt.Color getValue(int index) throws MissingValueException;
}

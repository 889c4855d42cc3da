/*
 * Stand-in for the graphics toolkit (outside code): the members the project calls, doing the work
 * from the caller's input.
 */
package com.ralnoro.graphics.util.gtk;

/** Thrown by a pipe for a missing value; it carries which missing value it is. */
public class MissingValueException extends Exception {
	private Object missingValue;

	public static MissingValueException getDefaultMissingValueExeption() {
		return new MissingValueException();
	}
	public void setMissingValue(Object missingValue) { this.missingValue = missingValue; }
	public Object getMissingValue() { return missingValue; }
}

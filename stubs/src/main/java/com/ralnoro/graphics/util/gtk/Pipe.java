/*
 * Stand-in for the graphics toolkit (outside code): the members the project calls, doing the work
 * from the caller's input.
 */
package com.ralnoro.graphics.util.gtk;

/** A source of values by index. */
public interface Pipe {
	void init(AInitAction init);
	void reset(AResetAction reset);
	Formatter getFormatter();
}

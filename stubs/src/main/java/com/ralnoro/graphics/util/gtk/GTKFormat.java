/*
 * Stand-in for the graphics toolkit (outside code): the members the project calls, doing the work
 * from the caller's input.
 */
package com.ralnoro.graphics.util.gtk;

import java.text.Format;

/** A toolkit format over a java.text.Format. */
public class GTKFormat implements Formatter {
	private final Format format;

	public GTKFormat(Format format) { this.format = format; }
	public Format getFormat() { return format; }
	public String format(Object value) { return format == null ? String.valueOf(value) : format.format(value); }
}

/*
 * Stand-in for the graphics toolkit (outside code): the members the project calls, doing the work
 * from the caller's input.
 */
package com.ralnoro.graphics.util.gtk;

import java.awt.Color;

/** Maps continuous values to colours, for legends and colour spectra. */
public abstract class ContinuousRangeToColorMapper {
	public ContinuousRangeToColorMapper() {
	}
	public abstract Color getValue(double value);
	public abstract Color[] getColorSpectrumColors() throws MissingValueException;
	public abstract void init(AInitAction init);
}

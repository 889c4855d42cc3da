/*
 * Stand-in for the graphics toolkit's styles (outside code): a style, here only the colour it gives values
 * that an attribute map does not map (missing values, values outside every range).
 */
package com.ralnoro.graphics.styles;

import java.awt.Color;

public class Style {
	private final Color unmappedColor;

	public Style() {
		this(null);
	}

	public Style(Color unmappedColor) {
		this.unmappedColor = unmappedColor;
	}

	public Color getUnmappedColor() {
		return unmappedColor;
	}
}

/*
 * Stand-in for the graphics toolkit's styles (outside code): a named style.
 */
package com.ralnoro.graphics.styles;

public class Style {
}

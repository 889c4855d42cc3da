/*
 * Stand-in for the graphics toolkit's Extract helper (outside code): reads a single item, an array or a
 * collection as a sequence of items.
 */
package com.ralnoro.graphics.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;

public class Extract {
	public static final int SINGLE = 0;
	public static final int ARRAY = 1;
	public static final int COLLECTION = 2;

	public static int getSourceType(Object source) {
		if (source instanceof Object[]) return ARRAY;
		if (source instanceof Collection) return COLLECTION;
		return SINGLE;
	}

	public static int getNumberItems(Object source, int type) {
		switch (type) {
		case ARRAY: return ((Object[])source).length;
		case COLLECTION: return ((Collection)source).size();
		default: return source == null ? 0 : 1;
		}
	}

	public static Enumeration elements(Object source) {
		switch (getSourceType(source)) {
		case ARRAY: return Collections.enumeration(Arrays.asList((Object[])source));
		case COLLECTION: return Collections.enumeration((Collection)source);
		default: return Collections.enumeration(source == null ? Collections.emptyList() : Collections.singletonList(source));
		}
	}
}

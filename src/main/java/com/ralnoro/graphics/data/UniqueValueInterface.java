package com.ralnoro.graphics.data;

/**
 * This interface is used to gather unique values.
 */
public abstract interface UniqueValueInterface {
	public abstract Object[] getUniqueValues(Object attribute,
			boolean ignoreCase, int maxValues, boolean logVerbosity);
}

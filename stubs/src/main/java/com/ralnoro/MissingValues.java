/*
 * Stand-in for the base library's missing values (outside code): the codes of the missing values.
 */
package com.ralnoro;

public class MissingValues {
	/** the numeric missing value */
	public static final Object Dot = ".";
	/** the blank character missing value */
	public static final Object _BLANK_ = " ";
}

package com.ralnoro.dataselectors.filterandrank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Type-safe enumeration for the axis to which the filter can be applied:
 * a column or row.<P>
 * There are two possible instances of this type:
 * <ul>
 * <li>ROWS</li> - selection applies to the rows of an axis.
 * <li>COLUMNS</li> - selection applies to the columns of an axis.
 * </ul>
 *
 */
public class FilterAxisEnum extends PropertyLabelEnum
{
	/**
	 * The private constructor fills this list as each constant below is created. This declaration
	 * must stay above the constants, or the list is still null when they add themselves.
	 */
	private static final List types = new ArrayList(2);
	/**
	 * The row axis.
	 */
	public static final FilterAxisEnum ROWS = new FilterAxisEnum("ROWS","FilterAndRankModel.filterAxisRows.txt");
	/** 
	 * The column axis.
	 */
	public static final FilterAxisEnum COLUMNS = new FilterAxisEnum("COLS","FilterAndRankModel.filterAxisColumns.txt");

	/** 
	 * Returns an unmodifiable <code>List</code> of all defined <code>FilterAxisEnum</code> objects.
	 * 
	 * @return the List of all known/defined types.
	 */
	public static List getTypes()
	{
		return Collections.unmodifiableList(types);
	}
	
	/** 
	 * Retrieves the <code>FilterAxisEnum</code> object for the specified name.
	 * @param name the string name of the type
	 * @return the <code>FilterAxisEnum</code> object for the specified <code>name</code>, <br>
     * 		or <code>null</code> if the name is <code>null</code> or does not correspond to
	 * any known/defined type.
	 */
	public static FilterAxisEnum findType(String name) 
	{
		// Lookup uses the name given to the constructor, so COLUMNS is found by "COLS", not by its
		// field name.
		return (FilterAxisEnum) PropertyLabelEnum.findType(types, name);
	}
	
	/**
	 * Private, so ROWS and COLUMNS are the only instances, and getTypes and findType see exactly
	 * those two.
	 */
	private FilterAxisEnum(String name, String labelKey)
	{
		super(name,labelKey);
		types.add(this);
	}
}

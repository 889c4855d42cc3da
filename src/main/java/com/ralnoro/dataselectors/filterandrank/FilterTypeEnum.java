package com.ralnoro.dataselectors.filterandrank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Type-safe enumeration of the types of filtering that can be applied.<P>
 * There are two possible instances of this type:
 * <ul>
 * <li>FILTER</li> applies a Boolean collection of values to the axis
 * <li>RANK</li> applies one or more ranking criteria to the axis
 * </ul>
 *
 */
public class FilterTypeEnum extends PropertyLabelEnum {
	/**
	 * The constructor appends to this list, so it must be declared above FILTER and RANK.
	 * Otherwise it is still null when the constants are created.
	 */
	private static final List types = new ArrayList(2);
	/**
	 * A boolean filter.
	 */
	public static final FilterTypeEnum FILTER = new FilterTypeEnum("FILTER",
			"FilterAndRankModel.filterTypeFilter.txt");
	/**
	 * A ranking filter.
	 */
	public static final FilterTypeEnum RANK = new FilterTypeEnum("RANK",
			"FilterAndRankModel.filterTypeRank.txt");

	/** 
	 * Returns an unmodifiable <code>List</code> of all defined <code>FilterTypeEnum</code> objects.
	 * 
	 * @return the <code>List</code> of all known/defined types.
	 */
	public static List getTypes() {
		return Collections.unmodifiableList(types);
	}

	/** 
	 * Retrieves the <code>FilterTypeEnum</code> object for the specified name.
	 * 
	 * @param name the string name of the type.
	 * @return the <code>FilterTypeEnum</code> object for the specified
	 *         <code>name</code>, <br> or <code>null</code> if the name is
	 *         <code>null</code> or does not correspond to any known/defined
	 *         type.
	 */
	public static FilterTypeEnum findType(String name) {
		// Matches against the names "FILTER" and "RANK". A null or unknown name yields null.
		return (FilterTypeEnum) PropertyLabelEnum.findType(types, name);
	}

	/**
	 * Private, so FILTER and RANK are the only instances that getTypes returns.
	 */
	private FilterTypeEnum(String name, String labelKey) {
		super(name, labelKey);
		types.add(this);
	}
}

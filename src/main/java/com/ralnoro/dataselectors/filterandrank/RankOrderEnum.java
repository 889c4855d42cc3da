package com.ralnoro.dataselectors.filterandrank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Type-safe enumeration for the sort order of data to apply in ranking.<P>
 * There are two possible instances of this type:
 * <ul>
 * <li>TOP</li> e.g., Top 4, Top 35%
 * <li>BOTTOM</li> e.g., Bottom 10, Bottom 15%
 * </ul>
 *
 */
public class RankOrderEnum extends PropertyLabelEnum
{
	/**
	 * Filled by the constructor while TOP and BOTTOM are created. It must stay declared above
	 * them, or adding to it fails during class initialisation.
	 */
	private static final List types = new ArrayList(2);
	/** 
	 * Instance type for ranking greater values. 
	 */
	public static final RankOrderEnum TOP = new RankOrderEnum("TOP", "FilterAndRankModel.rankOrderTop.txt");
	/**
	 * Instance type for ranking lesser values. 
	 */
	public static final RankOrderEnum BOTTOM = new RankOrderEnum("BOTTOM", "FilterAndRankModel.rankOrderBottom.txt");

	/** 
	 * Returns an unmodifiable <code>List</code> of all defined <code>RankOrderEnum</code> objects.
	 * 
	 * @return the List of all known/defined types.
	 */
	public static List getTypes()
	{
		return Collections.unmodifiableList(types);
	}
	
	/** 
	 * Retrieves the <code>RankOrderEnum</code> object for the specified name.
	 * 
	 * @param name the string name of the type
	 * @return the <code>RankOrderEnum</code> object for the specified <code>name</code>, <br>
     * 		or <code>null</code> if the name is <code>null</code> or does not correspond to
	 * any known/defined type.
	 */
	public static RankOrderEnum findType(String name) 
	{
		// Matches "TOP" or "BOTTOM". Any other name, or null, yields null.
		return (RankOrderEnum) PropertyLabelEnum.findType(types, name);
	}
	
	/**
	 * Private, so TOP and BOTTOM are the only instances.
	 */
	private RankOrderEnum(String name, String labelKey)
	{
		super(name,labelKey);
		types.add(this);
	}
}

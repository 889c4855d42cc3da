package com.ralnoro.dataselectors.filterandrank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
* Type-safe enumeration for the manner in which to apply ranking.<P>
* There are three possible instances of this type:
* <ul>
* <li>COUNT</li> e.g., Top 4
* <li>PERCENT</li> e.g., Top 35%
* <li>SUM</li> e.g., Top 2,000 Sum
* </ul>
*
 */
public class RankTypeEnum extends PropertyLabelEnum
{
	/**
	 * Filled by the constructor as the constants are created, so it must stay declared above them.
	 * The capacity of two grows to hold the three types, kept in declaration order.
	 */
	private static final List types = new ArrayList(2);
	
	/** 
	 * The ranking type for counting the number of label values and retaining the best <em>count</em>. 
	 */
	public static final RankTypeEnum COUNT = new RankTypeEnum("COUNT", "FilterAndRankModel.rankTypeCount.txt");
	/**
	 * The ranking type for counting the number of label values and retaining the top <em>percent</em>.
	 */
	public static final RankTypeEnum PERCENT = new RankTypeEnum("PERCENT","FilterAndRankModel.rankTypePercent.txt");
	/** 
	 * The ranking type for summing the label values and retaining the best <em>count</em>. 
	 */
	public static final RankTypeEnum SUM = new RankTypeEnum("SUM","FilterAndRankModel.rankTypeSum.txt");
	
	/** 
	 * Returns an unmodifiable <code>List</code> of all defined <code>RankTypeEnum</code> objects.
	 * 
	 * @return the List of all known/defined types.
	 */
	public static List getTypes()
	{
		return Collections.unmodifiableList(types);
	}
	
	/** 
	 * Retrieves the <code>RankTypeEnum</code> object for the specified name.
	 * 
	 * @param name the string name of the type
	 * @return the <code>RankTypeEnum</code> object for the specified <code>name</code>, <br>
     * 		or <code>null</code> if the name is <code>null</code> or does not correspond to
	 * any known/defined type.
	 */
	public static RankTypeEnum findType(String name) 
	{
		// Matches "COUNT", "PERCENT" or "SUM". Any other name, or null, yields null.
		return (RankTypeEnum) PropertyLabelEnum.findType(types, name);
	}

	/**
	 * Private, so COUNT, PERCENT and SUM are the only instances, and each registers itself exactly
	 * once.
	 */
	private RankTypeEnum(String name, String labelKey)
	{
		super(name,labelKey);
		types.add(this);
	}
}

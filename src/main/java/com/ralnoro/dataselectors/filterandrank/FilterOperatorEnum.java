package com.ralnoro.dataselectors.filterandrank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Type-safe enumeration for the permitted filter operators
 * used to compare values.<P>
 */
public class FilterOperatorEnum extends PropertyLabelEnum
{
	/**
	 * The constructor appends to this list, so it must be declared before the constants. Its
	 * initial capacity of two simply grows to hold all six operators, in declaration order.
	 */
	private static final List types = new ArrayList(2);
	/**
	 * This is the operator text used in SQL, kept apart from the localized label key. For example,
	 * LE holds "<=" and NE holds "!=".
	 */
	private final String sqlText;
	
	/** equal */
	public static final FilterOperatorEnum EQ = new FilterOperatorEnum("EQ", "FilterAndRankModel.filterOperator_EQ.txt","=");
	/** not-equal */
	public static final FilterOperatorEnum NE = new FilterOperatorEnum("NE", "FilterAndRankModel.filterOperator_NE.txt","!=");
	/** less-than-or-equal */
	public static final FilterOperatorEnum LE = new FilterOperatorEnum("LE", "FilterAndRankModel.filterOperator_LE.txt","<=");
	/** less-than */
	public static final FilterOperatorEnum LT = new FilterOperatorEnum("LT", "FilterAndRankModel.filterOperator_LT.txt","<");
	/** greater-than */
	public static final FilterOperatorEnum GT = new FilterOperatorEnum("GT", "FilterAndRankModel.filterOperator_GT.txt",">");
	/** greater-than-or-equal */
	public static final FilterOperatorEnum GE = new FilterOperatorEnum("GE", "FilterAndRankModel.filterOperator_GE.txt",">=");

	/** 
	 * Returns an unmodifiable <code>List</code> of all defined <code>FilterOperatorEnum</code> objects.
	 * 
	 * @return the List of all known/defined types.
	 */
	public static List getTypes()
	{
		return Collections.unmodifiableList(types);
	}
	
	/** 
	 * Retrieves the <code>FilterOperatorEnum</code> object for the specified name.
	 * @param name the string name of the type
	 * @return the <code>FilterOperatorEnum</code> object for the specified <code>name</code>, <br>
     * 		or <code>null</code> if the name is <code>null</code> or does not correspond to
	 * any known/defined type.
	 */
	public static FilterOperatorEnum findType(String name) 
	{
		return (FilterOperatorEnum) PropertyLabelEnum.findType(types, name);
	}
	
	/**
	 * Private, so the six constants are the only instances and each one registers itself once in
	 * types.
	 */
	private FilterOperatorEnum(String name, String labelKey, String sqlText)
	{
		super(name,labelKey);
		
		this.sqlText = sqlText;
		types.add(this);
	}
	
	/**
	 * Retrieves the SQL text for this operator.
	 * 
	 * @return the SQL text
	 */
	public String getSqlText()
	{
		// Returns the text exactly as given at construction; no quoting or translation is applied.
		return this.sqlText;
	}
}

/*
 * Defines two fixed relations, AND and OR, which register themselves in a static list; findType
 * searches that list by name.
 */
package com.ralnoro.dataselectors.filters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ConditionalRelationType 
{
	private final String name;
	private final String label;
	/**
	 * Must stay above AND and OR, because static fields initialize in order and the constructor
	 * adds to this list.
	 */
	private static List types = new ArrayList(2);
	public static final ConditionalRelationType AND = new ConditionalRelationType("AND", "AND");
	public static final ConditionalRelationType OR = new ConditionalRelationType("OR", "OR");
	

	private ConditionalRelationType(String name, String label)
	{
		this.name = name;
		this.label = label;
		types.add(this);
	}
	
	public String toString()
	{
		return name;
	}
	
	public String getLabel()
	{
		return label;
	}
	
	public String getLabel(Locale locale)
	{
		return label;
	}
	
	/**
	 * Compares with toString() by exact, case-sensitive equality, so "and" or null yields null.
	 */
	public static ConditionalRelationType findType(String typeName) 
	{
		ConditionalRelationType type = null;
		if(typeName != null)
		{
			Iterator iterator = types.iterator();
			while(iterator.hasNext())
			{
				ConditionalRelationType tempType = (ConditionalRelationType) iterator.next();
				if(typeName.equals(tempType.toString()))
				{
					type = tempType;
					break;
				}
			}
		}
		return type;
	}
	
	public static List getAvailableTypes()
	{
		return Collections.unmodifiableList(types);
	}
}

package com.ralnoro.dataselectors.filters;

import java.text.Format;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * A default condition for use in a condition-based filter.<P>
 * This condition can be used to indicate that a condition object is <em>applied</em>
 * to a filter item relative to the items members:
 * <ul>
 * <li>select members by <em>equals</em>
 * <li>select members by <em>not equals</em>
 * <li>select members by <em>in list</em>
 * <li>select members by <em>not in list</em>
 * <li>select members by <em>less than</em>
 * <li>select members by <em>less than or equal to</em>
 * <li>select members by <em>greater than</em>
 * <li>select members by <em>greater than or equal to</em>
 * <li>select members by <em>is null</em>
 * <li>select members by <em>is not null</em>
 * </ul>
 * 
 * @see com.ralnoro.dataselectors.filters.FilterConditionInterface The preferred interface an application developer should reference. 
 */
public class DefaultFilterCondition implements FilterConditionInterface 
{
	/**
	 * This <code>String</code> constant can be used to reference the internal resource bundle.
	 */
	static public final String RB_KEY = "DefaultFilterCondition.";

	/** Object identifier for this <code>DefaultFilterCondition</code> instance. */
	protected transient Object _conditionObject = null;
	/** Identifies a human-readable label for the condition. */
	protected transient String _conditionLabel = "";
	/** Number of arguments for the condition. */
	protected transient int _argumentCount = 0;
	/** Labels for each condition argument. */
	protected transient List _argumentLabels = new ArrayList();
	/** The template string used to formulate the applied filter item condition. */
	protected transient String _conditionMessageFormat = "{0}";
	/**
	 * <code>true</code> to invert the condition sense,
	 * <code>false</code> otherwise (the default).
	 */
	protected transient boolean _isConditionObjectNegated = false;
	/** <code>true</code> to allow typed-in values, <code>false</code> to prohibit them. */
	protected transient boolean _allowTyped = true;
	/** <code>true</code> to allow selected values, <code>false</code> to prohibit them. */
	protected transient boolean _allowSelected = true;
	
	// Object resource id. Used to set properties in internationalized instances.
	transient String _resourceKey;

	/**
	 * These constants are built during class initialisation with a null locale. If a resource is
	 * missing, that constant keeps its default label "" and format "{0}". Each constant's
	 * condition object is the constant itself.
	 */
	public static final FilterConditionInterface IS_EQUALS = getConditionFromRB(RB_KEY + "IS_EQUALS");
	public static final FilterConditionInterface IS_NOT_EQUALS = getConditionFromRB(RB_KEY + "IS_NOT_EQUALS");
	public static final FilterConditionInterface IS_IN_LIST = getConditionFromRB(RB_KEY + "IS_IN_LIST");
	public static final FilterConditionInterface IS_NOT_IN_LIST = getConditionFromRB(RB_KEY + "IS_NOT_IN_LIST");
	public static final FilterConditionInterface IS_LESS_THAN = getConditionFromRB(RB_KEY + "IS_LESS_THAN");
	public static final FilterConditionInterface IS_LESS_THAN_OR_EQUAL = getConditionFromRB(RB_KEY + "IS_LESS_THAN_OR_EQUAL");
	public static final FilterConditionInterface IS_GREATER_THAN = getConditionFromRB(RB_KEY + "IS_GREATER_THAN");
	public static final FilterConditionInterface IS_GREATER_THAN_OR_EQUAL = getConditionFromRB(RB_KEY + "IS_GREATER_THAN_OR_EQUAL");
	public static final FilterConditionInterface IS_BETWEEN = getConditionFromRB(RB_KEY + "IS_BETWEEN");
	public static final FilterConditionInterface IS_NOT_BETWEEN = getConditionFromRB(RB_KEY + "IS_NOT_BETWEEN");
	public static final FilterConditionInterface IS_NULL = getConditionFromRB(RB_KEY + "IS_NULL");
	public static final FilterConditionInterface IS_NOT_NULL = getConditionFromRB(RB_KEY + "IS_NOT_NULL");
	public static final FilterConditionInterface IS_MISSING_VALUE = getConditionFromRB(RB_KEY + "IS_MISSING_VALUE");
	public static final FilterConditionInterface IS_NOT_MISSING_VALUE = getConditionFromRB(RB_KEY + "IS_NOT_MISSING_VALUE");
	
	/**
	 * Creates a default condition object.
	 */
	public DefaultFilterCondition()
    {
    }

	/**
	 * Creates a <code>DefaultFilterCondition</code> instance identically configured to the specified instance.
	 * 
	 * @param fci the <code>FilterConditionInterface</code> to be copied.
	 */
	public DefaultFilterCondition(FilterConditionInterface fci) 
	{
		// A null fci leaves the defaults. Because the no-argument constructor never calls
		// setCondition, getCondition() then returns null.
		this();
		if(fci != null)
		{
			// If fci's condition is fci itself, the copy points to fci rather than to the copy.
			this.setCondition(fci.getCondition());
			// This throws IllegalArgumentException for a count below -1 before any labels are
			// copied. The label array that follows must not be null.
			this.setConditionArgumentCount(fci.getConditionArgumentCount());
			this.setConditionArgumentLabels(fci.getConditionArgumentLabels());
			this.setConditionLabel(fci.getConditionLabel());
			this.setConditionMessageFormat(fci.getConditionMessageFormat());
			this.setConditionObjectNegated(fci.isConditionObjectNegated());
			this.setUserValueAllowed(fci.isUserValueAllowed());
			this.setValueListAllowed(fci.isValueListAllowed());
		}
	}

	/**
	 * Creates a <code>DefaultFilterCondition</code> instance identically configured to the specified instance,
	 * but with the specified <code>condition</code> and <code>conditionObjectNegated</code> values.
	 * 
	 * @param fci the <code>FilterConditionInterface</code> to be copied.
	 * @param condition the application-defined condition object.
	 * @param conditionObjectNegated controls the application of a logical NOT to the specified condition.
	 */
    public DefaultFilterCondition(FilterConditionInterface fci, Object condition, boolean conditionObjectNegated)
    {
    	// Unlike the plain copy, a null condition here makes this new instance its own condition
    	// object.
    	this(fci);
    	this.setCondition(condition);
        this.setConditionObjectNegated(conditionObjectNegated);
    }

    /**
     * Creates a <code>DefaultFilterCondition</code> instance with the specified label, message format string, 
     * argument count, and argument labels.  The condition is initialized to <code>null</code> and is
     * not negated.
     * 
     * @param conditionLabel - label for the condition.
     * @param conditionMessageFormat - text, containing <code>java.text.MessageFormat</code>-like place-holders, to be conditionally inserted/replaced by arguments.
     * @param argumentCount - number of arguments for this condition.
     * @param argumentLabels - labels for the condition's arguments.
     */
	public DefaultFilterCondition(String conditionLabel, String conditionMessageFormat, int argumentCount, String[] argumentLabels)
	{
		this(conditionLabel, conditionMessageFormat, argumentCount, argumentLabels, null);
	}
	
    /**
     * Creates a <code>DefaultFilterCondition</code> instance with the specified label, message format string, 
     * argument count, argument labels, and condition object.  The condition does not apply negation.
     * 
     * @param conditionLabel - label for the condition.
     * @param conditionMessageFormat - text, containing <code>java.text.MessageFormat</code>-like place-holders, to be conditionally inserted/replaced by arguments.
     * @param argumentCount - number of arguments for this condition.
     * @param argumentLabels - labels for the condition's arguments.
     * @param condition - the application-defined condition object.
     */
	public DefaultFilterCondition(String conditionLabel, String conditionMessageFormat, int argumentCount, String[] argumentLabels, Object condition)
	{
		this(conditionLabel, conditionMessageFormat, argumentCount, argumentLabels, condition, false);
	}
	
    /**
     * Creates a a <code>DefaultFilterCondition</code> instance with the specified label, message format string, 
     * argument count, argument labels, condition object, and value of negation.
	 * 
     * @param conditionLabel - label for the condition.
     * @param conditionMessageFormat - text, containing <code>java.text.MessageFormat</code>-like place-holders, to be conditionally inserted/replaced by arguments.
     * @param argumentCount - number of arguments for this condition.
     * @param argumentLabels - labels for the condition's arguments.
     * @param condition - the application-defined condition object.
     * @param conditionObjectNegated - controls the application of a logical NOT to the specified condition object.
     */
	public DefaultFilterCondition(String conditionLabel, String conditionMessageFormat, int argumentCount, String[] argumentLabels, Object condition, boolean conditionObjectNegated)
	{
		// argumentLabels must not be null, because setConditionArgumentLabels reads its length. An
		// empty array means no labels.
		this();

		this.setConditionLabel(conditionLabel);
		this.setConditionMessageFormat(conditionMessageFormat);
		this.setConditionArgumentCount(argumentCount);
		this.setConditionArgumentLabels(argumentLabels);
		this.setCondition(condition);
		this.setConditionObjectNegated(conditionObjectNegated);
	}
	
	/**
     * Creates a a <code>DefaultFilterCondition</code> instance with the, specified, resource bundle key 
	 * for resources defining the label, message format string, argument count, argument labels, condition
	 * object, and value of negation.
     * 
     * @param messagesRBKey - resource bundle key prefix for this filter condition.
     * @param condition - the application-defined condition object.
     * @param isNegated - controls the application of a logical NOT to the specified condition object.
	 */
    DefaultFilterCondition(String messagesRBKey, Object condition, boolean isNegated) 
    {
    	this(messagesRBKey, condition, isNegated, null);
    }
    
	/**
     * Creates a a <code>DefaultFilterCondition</code> instance with the, specified, resource bundle key 
	 * for resources defining the label, message format string, argument count, argument labels, condition
	 * object, and value of negation for the specified locale.
     * 
     * @param messagesRBKey - resource bundle key prefix for this filter condition.
     * @param condition - the application-defined condition object.
     * @param isNegated - controls the application of a logical NOT to the specified condition object.
     * @param locale - the <em>target</em> <code>Locale</code> for resources initializing this instance.
	 */
    DefaultFilterCondition(String messagesRBKey, Object condition, boolean isNegated, Locale locale)
    {
    	this();
    	
    	// The key must be set before the next call, which returns without change when the key is
    	// null.
    	this._resourceKey = messagesRBKey;
    	this.setLocaleSpecificProperties(locale);
    	
        // The condition and negation are never read from the bundle, so they are applied
        // afterwards.
        this.setCondition(condition);
        this.setConditionObjectNegated(isNegated);
    }

	/**
	 * Specifies if the condition sense should be inverted.
	 * <code>true</code> if the condition object, applied 
	 * to the set of members referenced by a filter item, should be inverted (a logical NOT),
	 * <code>false</code> otherwise (the default).
	 * 
	 * @return the condition-not value
	 */
	public boolean isConditionObjectNegated() 
	{
		return this._isConditionObjectNegated;
	}

	/**
	 * Sets the condition NOT value.
	 * @param conditionObjectNegated <code>true</code> to invert the condition sense,
	 * <code>false</code> otherwise (the default).
	 * @see #isConditionObjectNegated()
	 */
	public void setConditionObjectNegated(boolean conditionObjectNegated) 
	{
		this._isConditionObjectNegated = conditionObjectNegated;
	}
	
	/**
	 * The label doubles as display text. It is "" when the resources were not found.
	 */
	public String toString()
	{
		return this._conditionLabel;
	}
	
	/**
	 * Returns the dependent object that represents a unique condition definition.<P>
	 * This object is application defined.
	 * 
	 * @return the condition object.
	 */
	public Object getCondition()
	{
		return this._conditionObject;
	}

	/**
	 * Sets the dependent object that represents a unique condition definition.
	 * 
	 * @param condition the new condition object (<code>null</code> will be replaced with this
	 * <code>DefaultFilterCondition</code> instance).
	 */
	public void setCondition(Object condition) 
	{
		// A null argument makes the instance its own condition, so getCondition() never returns
		// null after any call to setCondition.
		if(condition == null)
		{
			this._conditionObject = this;
		}
		else
		{
			this._conditionObject = condition;
		}
	}

	/**
	 * Returns a human-readable label describing the condition in the current locale.
	 * 
	 * @return the label describing the condition
	 */
	public String getConditionLabel()
	{
		return _conditionLabel;
	}
	
	/**
	 * Returns a human-readable label describing the condition in the specified locale.
	 * 
	 * @see #getConditionLabel()
	 * 
	 * @param locale the requested locale
	 * @return the label describing the condition in the specified locale
	 */
	public String getConditionLabel(Locale locale)
	{
		// The locale is ignored; the label was already resolved when it was set.
		return this._conditionLabel;
	}
	
	/**
	 * Sets a human-readable label describing the condition.
	 * <p>
	 * Though the language of the local can be
	 * assumed in the label, the label should be translated at creation time.
	 * 
	 * @param conditionLabel the new condition label
	 */
	public void setConditionLabel(String conditionLabel) 
	{
		this._conditionLabel = conditionLabel;
	}

	/**
	 * Retrieves the number of arguments accepted by the filter condition.
	 * <p>
	 * 
	 * @return the number of arguments accepted by the filter condition; may be one of the following values:
	 * <ul>
	 * <li><code>-1</code> - The condition accepts multiple arguments.  Mixing defined and
	 * undefined arguments is not allowed - all arguments must be defined or undefined.
	 * Defined arguments have argument labels <code>(Parameter 1 Label.txt, Parameter 2 Label.txt,
	 * Parameter 3 Label.txt, etc.)</code> returned by <code>getConditionArgumentLabel(int argumentIndex)</code>.
	 * <li><code>0</code> - The condition object has no arguments.
	 * <li><code>positive</code> - The condition object accepts a specific number of arguments.
	 * </ul>
	 */
	public int getConditionArgumentCount()
	{
		return this._argumentCount;
	}
	
	/**
	 * Sets the number of arguments accepted by the filter condition.
	 * @see #getConditionArgumentCount()
	 * 
	 * @param argumentCount the number of arguments accepted by the condition.
	 * @throws IllegalArgumentException if the specified <code>argumentCount</code>
	 * is lower than <code>-1</code>.
	 */
	public void setConditionArgumentCount(int argumentCount)
	{
		// -1 means a variable number of arguments. Anything lower is rejected, and the exception
		// carries no message.
		if (argumentCount < -1)
			throw new IllegalArgumentException ();
		
		this._argumentCount = argumentCount;
	}
	
	/**
	 * Retrieves an array of labels for the condition's arguments.
	 * @return the labels for the currently defined set of arguments
	 */
	public String[] getConditionArgumentLabels()
	{
		// This returns a fresh array, so changing it leaves the stored labels untouched.
		Object[] labelsArray = this._argumentLabels.toArray(new String[0]);
		if(labelsArray == null)
		{
			return null;
		}
		return (String[]) labelsArray;
	}

	/**
	 * Retrieves the label for the condition argument at the specified one-based <code>argumentIndex</code>.
	 * 
	 * @param argumentIndex the index of the argument whose label is being requested
	 * @return the label for the argument at the specified <code>argumentIndex</code>
	 */
	public String getConditionArgumentLabel(int argumentIndex)
	{
		String label = null;
		// Indexes are one-based. Zero or a negative index gets the generic single-value label. An
		// index past the stored labels gets a numbered label; for example, index 3 with two labels
		// formats "3" into the multiple-value format.
		if(argumentIndex < 1)
		{
			label = RB.getStringResource(RB_KEY, "UndefinedSingleValueLabel.txt");
		}
		else if(argumentIndex > this._argumentLabels.size())
		{
			String msgFormat = RB.getStringResource(RB_KEY, "UndefinedMultipleValueLabel.format.txt");
			Object[] msgArgs = {Integer.toString(argumentIndex)};
			label = MessageFormat.format(msgFormat, msgArgs);
		}
		else
		{
			label = (String) this._argumentLabels.get(argumentIndex-1);
		}
		return label;
	}

	/**
	 * Defines or re-defines the list of argument labels for this condition.
	 * @see #getConditionArgumentCount()
	 * 
	 * @param argumentLabels an array of labels for the argument labels
	 */
	public void setConditionArgumentLabels(String[] argumentLabels)
	{
		// The labels are copied before the list is cleared. A null array therefore throws before
		// the existing labels are lost. Null entries are kept.
		List temp = new ArrayList();
		for(int i=0; i<argumentLabels.length; i++)
		{
			temp.add(argumentLabels[i]);
		}
		this._argumentLabels.clear();
		this._argumentLabels.addAll(temp);
	}

	/**
	 * Retrieves the message format string used to construct the a combined string containing the member selection and the conditions applied to those members.
	 * 
	 * @return the message format string.
	 */
	public String getConditionMessageFormat()
	{
		return this._conditionMessageFormat;
	}
	
	/**
	 * Defines or re-defines the string used to construct the a combined string containing the member selection and the conditions applied to those members.
	 * 
	 * @param conditionMessageFormat new condition message format.
	 */
	public void setConditionMessageFormat(String conditionMessageFormat)
	{
		this._conditionMessageFormat = conditionMessageFormat;
	}

	/**
	 * Returns a <code>String</code> describing this condition, and potentially,
	 * the specified values, applied to the specified <code>FilterItemInterface</code>.
	 * @param itemText the item to format.
	 * @param values the <code>List</code> of filter condition argument values, whose
	 * <code>toString()</code> method will be used to construct the description.
	 * @return the <code>String</code> description.
	 */
	public String format(String itemText, List values)
	{
		return format(itemText, this, values);
	}
	
	/**
	 * Returns a <code>String</code> describing the specified condition and potentially,
	 * the specified values, applied to the specified <code>FilterItemInterface</code>.
	 * 
	 * @param item the target filter item
	 * @param condition the condition to apply to the item
	 * @param values the <code>List</code> of filter condition argument values, whose
	 * <code>toString()</code> method will be used to construct the description
	 * @return the <code>String</code> description 
	 */
	public static String format(FilterItemInterface item, FilterConditionInterface condition, List values)
	{
		// A null item formats with empty item text and no user formatter.
		if(item == null)
		{
			return format((String)null, condition, values);
		}
		else
		{
			return format(item.toString(), condition, values, item.getUserValueFormatter());
		}
	}

	/**
	 * Returns a <code>String</code> describing the specified condition and potentially,
	 * the specified values, applied to the specified <code>FilterItemInterface</code>.
	 * 
	 * @see #format(FilterItemInterface, FilterConditionInterface, List)
	 * @param itemText the target item to format.
	 * @param condition the condition to apply to the item.
	 * @param values the <code>List</code> of filter condition argument values, whose
	 * <code>toString()</code> method will be used to construct the description.
	 * @return the <code>String</code> description .
	 */
	public static String format(String itemText, FilterConditionInterface condition, List values)
	{
		return format(itemText, condition, values, null);
	}

	/**
	 * Returns a <code>String</code> describing the specified condition and potentially,
	 * the specified values, applied to the specified <code>FilterItemInterface</code>.
	 * <p>
	 * The item text is passed as argument <code>{0}</code> of the condition's message format.
	 * For conditions with a variable number of arguments (or, without a condition, when values
	 * are given) all values are joined with ", " into argument <code>{1}</code>; otherwise each
	 * value becomes its own argument. Without a message format, <code>"{0} - {1}"</code> or
	 * <code>"{0}"</code> is used.
	 * </p>
	 * 
	 * @param itemText the item to which to apply the condition.
	 * @param condition the condition applied to the item.
	 * @param values the values of the condition.
	 * @param userFormatter the <code>Format</code> to use for the values or <code>null</code> to use the default <code>toString()</code> methods.
	 * @return the <code>String</code> description.
	 */
	public static String format(String itemText, FilterConditionInterface condition, List values, Format userFormatter)
	{
		String msg = "";
		String conditionString = "";
		boolean isVariable = false;
		
		// Without a condition, any non-empty value list is treated as variable and joined into
		// {1}.
		if(condition == null)
		{
			isVariable = (values != null && values.size() > 0);
		}
		else
		{
			// A fixed count of 0 or more gives each value its own placeholder, {1}, {2} and so on.
			isVariable = (condition.getConditionArgumentCount() == -1);
			conditionString = condition.getConditionMessageFormat();
		}

	   	if ( conditionString == null || conditionString.length() == 0) {
	   		if ( isVariable == true) {
	   			conditionString = "{0} - {1}";
	   		} else {
	   			conditionString = "{0}";
	   		}
		}

		String result = "";
		List argValues = new ArrayList();
		if(itemText == null)
		{
			// A null item becomes "" so that {0} never prints "null".
			argValues.add("");
		}
		else
		{
			argValues.add(itemText);
		}

		if(values != null)
		{
			String compositeValue = "";
			for(Iterator iter = values.iterator(); iter.hasNext();)
			{
				Object value = iter.next();
				if(value == null)
				{
					// Nulls become "" before formatting, so a user formatter receives "" rather
					// than null.
					value = "";
				}
				String argValue = null;
				if(userFormatter == null)
				{
					argValue = value.toString();
				}
				else
				{
					try
					{
						// Format.format throws IllegalArgumentException when it cannot handle the
						// object's type; toString() is then used instead.
						argValue = userFormatter.format(value);
					}
					catch(IllegalArgumentException e)
					{
						argValue = value.toString();
					}
				}
				// Variable values are joined into one argument. For example, [10, 20, 30] becomes
				// "10, 20, 30" in {1}.
				if(isVariable)
				{
					compositeValue += argValue;
					if(iter.hasNext())
					{
						compositeValue += ", ";
					}
				}
				else
				{
					argValues.add(argValue);
				}
			}

			if(isVariable)
			{
				argValues.add(compositeValue);
			}
		}	
		else
		{
			// With no value list, {1} is set to "", since result is still "" at this point.
			argValues.add(result);
		}

	   	if (condition != null)
	   	{
	    		// Pads the arguments to count+1 so that {0} through {n} all have values.
	    		// MessageFormat would otherwise print a missing placeholder such as "{2}"
	    		// literally. For example, a count of 2 with one value gives ["item", "v1", ""]. A
	    		// count of -1 adds nothing.
	    		while (argValues.size() < condition.getConditionArgumentCount()+1)
	    			argValues.add("");
	    }
	   	
	   	// All arguments are already strings, so MessageFormat adds no number or date formatting.
	   	// Single quotes in the pattern act as escapes, so a literal apostrophe must be doubled.
	   	// For example, "{0} = {1}" with "Sales" and [100] gives "Sales = 100".
	   	return MessageFormat.format(conditionString, argValues.toArray());
	}

	/**
	 * Returns a default condition matching or constructed from the specified key.
	 * 
	 * @param key the resource key
	 * @return a default condition matching or constructed from the specified key.
	 */
	public static FilterConditionInterface getConditionFromRB(String key) 
	{
		return getConditionFromRB(key, null, false);
	}

	/**
	 * Returns a default condition matching or constructed from the specified key
	 * and for the specified condition properties.
	 * 
 	 * @param key the resource key
	 * @param condition the application-defined condition object
     * @param conditionObjectNegated controls the application of a logical NOT to the specified condition object
	 * @return the default condition matching the specified properties or constructed from the specified key
	 * and for the specified properties
     */
    public static FilterConditionInterface getConditionFromRB(String key, Object condition, boolean conditionObjectNegated)
    {
    	return getConditionFromRB(key, condition, conditionObjectNegated, (Locale) null);
    }

	/**
	 * Creates for the specified locale a default condition from the specified encoded key
	 * and for the specified condition properties.<P>
	 * 
 	 * @param key the resource key
	 * @param condition the (optional) condition object
     * @param isNegated the condition object NOT value
     * @param targetLocale the locale for which to construct the object; if this value is
	 * <code>null</code>, the default locale is assumed
	 * @return the default condition matching the specified properties or constructed from the specified key
	 * and for the specified properties
     */
    public static FilterConditionInterface getConditionFromRB(String key, Object condition, boolean isNegated, Locale targetLocale)
    {
		// This always builds a new instance. The class does not override equals, so a result is
		// never equal to IS_EQUALS or the other constants, even for the same key.
		return new DefaultFilterCondition(key, condition, isNegated, targetLocale);
    }

	/**
	 * Flags whether values may be selected from a list of member values.
	 * @param allowSelected <code>true</code> to indicate that values may be selected from a list
	 * when selecting a value for the filter item on which the condition will be applied
	 */
    public void setValueListAllowed( boolean allowSelected )
    {
    	this._allowSelected = allowSelected;
    }
    
	/**
	 * Flags whether, when selecting a value, non-member, user-specified values are allowed.
	 * @param allowTyped <code>true</code> to indicate that user-specified values are allowed
	 * when selecting a value for the filter item on which the condition will be applied
	 */
    public void setUserValueAllowed( boolean allowTyped )
    {
    	this._allowTyped = allowTyped;
    }

	/**
	 * Indicates whether values may be selected from a list of member values.
	 * @return <code>true</code> if values may be selected from a list of member values
	 * for the filter condition, <code>false</code> otherwise
	 */
    public boolean isValueListAllowed ()
    {
    	return _allowSelected;
    }
    
	/**
	 * Indicates whether, when specifying a value to which the filter condition will be applied,
	 * user-specified values are allowed.
	 * @return <code>true</code> if user-specified values are allowed, <code>false</code> otherwise 
	 */
    public boolean isUserValueAllowed ()
    {
    	return this._allowTyped;
    }

	/**
	 * Returns <code>true</code> if expressions can be used to define the
	 * condition values.<P>
	 * Expressions are only supported for conditions with a defined, positive
	 * number of arguments. 
	 * 
	 * @return <code>true</code> if the selection of one or more values
	 * is allowed, <code>false</code> otherwise
	 */
	public boolean isExpressionValueAllowed()
	{
		// Only a fixed, positive count qualifies. The variable count of -1 is excluded.
		return this._argumentCount > 0;
	}
	
	/**
	 * Returns <code>true</code> if user values should be prompted for.<P>
	 * 
	 * @return <code>true</code> if the user should be prompted for values,
	 * <code>false</code> otherwise
	 */
	public boolean isPromptValueAllowed()
	{
		// This is true for both the variable count of -1 and any positive count.
		return this._argumentCount != 0;
	}
	
    /**
     * Sets any locale-specific properties (e.g., label and message format string)
     * from the resource bundle using the specified locale and the internally-supplied
     * resource key.
     * 
     * @param locale the target locale whose resources will be used to initialize this instance.
     * @return <code>true</code> if the locale-specific properties were set from the RB,
     * <code>false</code> otherwise
     */
	boolean setLocaleSpecificProperties(Locale locale)
    {
		boolean initialized = false;
		
		// Instances built by the public constructors have no key, so this returns false and
		// setLocale leaves them unchanged.
		if(this._resourceKey == null)
		{	
			return initialized;
		}
		
		String label = null;
		String messageFormat = null;
		String argCount = null;
		String[] argLabels = new String[0];
		
		try
		{
			// The label is stored before the format is read. If only the format is missing, the
			// new label is kept while the format, count and argument labels stay as they were, and
			// the method returns false.
			label = RB.getStringResource(this._resourceKey + ".Label.txt", locale);
			this.setConditionLabel(label);
			messageFormat = RB.getStringResource(this._resourceKey + ".Format.notrans.txt", locale);
			this.setConditionMessageFormat(messageFormat);
			initialized = true;
		}
		catch(MissingResourceException mre)
		{}

		if(initialized)
		{
			try
			{
				// Unlike the labels, the count is read without the locale. A missing count means
				// 0.
				argCount = RB.getStringResource(this._resourceKey + ".Parm.Count.notrans");
			}
			catch(MissingResourceException mre)
			{}
	
			int count = 0;
			if(argCount != null)
			{
				// Non-numeric text throws NumberFormatException out of this method. For the static
				// constants, that aborts class initialisation.
				count = Integer.parseInt(argCount.trim());
				switch(count)
				{
					case 0:
						break;
					// Counts 1 and -1 share a single label. When the key's own label is missing,
					// the shared default label is used.
					case 1:
					case -1:
						String arg1Label = null;
						try
						{
							arg1Label = RB.getStringResource(this._resourceKey + ".Parm.1.Label.txt", locale);
						}
						catch(MissingResourceException mre)
						{
							arg1Label = RB.getStringResource("DefaultFilterCondition.Default.Parm.1.Label.txt", locale);
						}
						argLabels = new String[1];
						argLabels[0] = arg1Label;
						break;
					case 2:
						// Here a missing label is not caught, so MissingResourceException
						// propagates and the count and labels are left unchanged.
						String arg2Label1 = RB.getStringResource(this._resourceKey + ".Parm.1.Label.txt", locale);
						String arg2Label2 = RB.getStringResource(this._resourceKey + ".Parm.2.Label.txt", locale);
						argLabels = new String[2];
						argLabels[0] = arg2Label1;
						argLabels[1] = arg2Label2;
						break;
					case 3:
						String arg3Label1 = RB.getStringResource(this._resourceKey + ".Parm.1.Label.txt", locale);
						String arg3Label2 = RB.getStringResource(this._resourceKey + ".Parm.2.Label.txt", locale);
						String arg3Label3 = RB.getStringResource(this._resourceKey + ".Parm.3.Label.txt", locale);
						argLabels = new String[3];
						argLabels[0] = arg3Label1;
						argLabels[1] = arg3Label2;
						argLabels[2] = arg3Label3;
						break;
					default:
						// Counts above 3 keep an empty label array. Counts below -1 reach
						// setConditionArgumentCount, which throws IllegalArgumentException.
						break;
				}
			}
			this.setConditionArgumentCount(count);
			// This runs even for count 0, so an empty array clears any earlier labels.
			this.setConditionArgumentLabels(argLabels);
		}		
		return initialized;
    }
	
	/**
	 * Sets the properties for the specified locale.
	 * 
	 * @param locale the locale for which to set the properties
	 */
	public void setLocale( Locale locale )
	{
		// The result is discarded. If the resources are missing, the current properties stay in
		// place.
		this.setLocaleSpecificProperties(locale);
	}
}

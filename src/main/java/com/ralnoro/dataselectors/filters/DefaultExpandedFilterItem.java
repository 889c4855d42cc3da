package com.ralnoro.dataselectors.filters;

import com.ralnoro.codepolicy.SASScope;

/**
 * A default implementation of the expanded filter item.
 * 
 */
@SASScope
public class DefaultExpandedFilterItem extends DefaultFilterItem implements
        ExpandedFilterItemInterface {

    /**
     * The filter element provider list, if any
     */
    private FilterElementProviderList providerList;

    /**
     * Creates a new instance of the filter item.
     */
    public DefaultExpandedFilterItem() {
        super();
    }

    /**
     * Creates a new instance of the filter item having the specified label.
     * 
     * @param label a filter item label
     */
    public DefaultExpandedFilterItem(String label) {
        super(label);
    }

    /**
     * Creates a new instance of the filter item having the specified label, list of
     * value conditions, and user input flag.
     * 
     * @param label a filter item label
     * @param conditions a list of
     *            {@link com.ralnoro.dataselectors.filters.FilterConditionListInterface}
     *            objects
     * @param userInput an indication of user input values
     */
    public DefaultExpandedFilterItem(String label,
            FilterConditionListInterface conditions,
            boolean userInput) {
        super(label,
                conditions,
                userInput);
    }

    /**
     * Creates a new instance of the filter item having the specified label, list of
     * value conditions, and user input flag.
     * 
     * @param label a filter item label
     * @param conditions a list of
     *            {@link com.ralnoro.dataselectors.filters.FilterConditionListInterface}
     *            objects
     * @param userInput an indication of user input values
     * @param subitems a list of
     *            {@link com.ralnoro.dataselectors.filters.FilterItemListInterface} objects
     * @param require an indication of required subitems
     */
    public DefaultExpandedFilterItem(String label,
            FilterConditionListInterface conditions,
            boolean userInput,
            FilterItemListInterface subitems,
            boolean require) {
        super(label,
                conditions,
                userInput,
                (Object[]) null,
                (Object[]) null,
                subitems,
                require);
    }

    /**
     * Creates a new instance of the filter item having the specified label, list of
     * value conditions, and user input flag.
     * 
     * @param label a filter item label
     * @param conditions a list of
     *            {@link com.ralnoro.dataselectors.filters.FilterConditionListInterface}
     *            objects
     * @param userInput an indication of user input values
     * @param values a list of
     *            {@link com.ralnoro.dataselectors.filters.FilterQualifierListInterface}
     *            objects
     * @param require an indication of required values
     */
    public DefaultExpandedFilterItem(String label,
            FilterConditionListInterface conditions,
            boolean userInput,
            FilterQualifierListInterface values,
            boolean require) {
        super(label,
                conditions,
                userInput,
                (Object[]) null,
                (Object[]) null,
                values,
                require);
    }

    /**
     * Creates a new instance of the filter item having the specified label, list of
     * value conditions, and user input flag.
     * 
     * @param label a filter item label
     * @param conditions a list of
     *            {@link com.ralnoro.dataselectors.filters.FilterConditionListInterface}
     *            objects
     * @param userInput an indication of user input values
     * @param values a list of
     *            {@link com.ralnoro.dataselectors.filters.FilterQualifierListInterface}
     *            objects
     * @param require1 an indication of required values
     * @param subitems a list of
     *            {@link com.ralnoro.dataselectors.filters.FilterItemListInterface} objects
     * @param require2 an indication of required subitems
     */
    public DefaultExpandedFilterItem(String label,
            FilterConditionListInterface conditions,
            boolean userInput,
            FilterQualifierListInterface values,
            boolean require1,
            FilterItemListInterface subitems,
            boolean require2) {
        super(label,
                conditions,
                userInput,
                (Object[]) null,
                (Object[]) null,
                values,
                require1,
                subitems,
                require2);
    }

    /**
     * Creates a user filter value.
     * 
     * @param data A value as an object
     * @return A filter value interface
     */
    public FilterValueInterface createUserValue(Object data) {
        // A null datum gets the literal label "null" instead of failing, while the stored data
        // itself stays null. For example, Integer 42 gives the data 42, the label "42" and the
        // expression "42".
        String label = (data == null ? "null" : data.toString());
        // Every user value created here has type 0 and null logic, whatever the input.
        int type = 0;
        Object logic = null;
        // The expression is the same string object as the label. Both come from a single toString
        // call.
        Object expression = label;

        return new DefaultFilterValue(data,
                label,
                type,
                logic,
                expression);
    }

    /**
     * Returns the provider list from whom values are obtained. Returns null if
     * <code>setFilterValueProviderList()</code> has not been called.
     * 
     * @return The FilterElementProviderList set on this filter item.
     */
    public FilterElementProviderList getFilterValueProviderList() {
        // This is null until setFilterValueProviderList is called. The reference is returned
        // exactly as it was stored.
        return this.providerList;
    }

    /**
     * Sets the provider list from which values can be obtained.
     * 
     * @param providerList the FilterElementProviderList to be used.
     */
    public void setFilterValueProviderList(FilterElementProviderList providerList) {
        // This stores the reference as given, and null is accepted, which clears the list.
        this.providerList = providerList;
    }
}

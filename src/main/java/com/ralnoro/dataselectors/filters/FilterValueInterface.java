package com.ralnoro.dataselectors.filters;

/**
 * One value of a filter: the data object with its formatted and unformatted forms and its data
 * type (4, 5 and 6 are date, time and date-time).
 */
public interface FilterValueInterface {

    Object getData();

    Object getUnformattedValue();

    String getFormattedValue();

    int getDataType();
}

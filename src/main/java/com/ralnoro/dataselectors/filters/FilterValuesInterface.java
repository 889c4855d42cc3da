package com.ralnoro.dataselectors.filters;

import java.util.List;

/**
 * The values a filter item offers. getFirstValues may throw the unchecked DataRetrievalError when
 * the values can't be read.
 */
public interface FilterValuesInterface {

    /**
     * @param count how many values to return; 0 or less returns all of them
     */
    List getFirstValues(int count);
}

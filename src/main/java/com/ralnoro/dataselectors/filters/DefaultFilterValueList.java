package com.ralnoro.dataselectors.filters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Filter values held in a collection.
 */
public class DefaultFilterValueList implements FilterValuesInterface {

    private final List values;

    public DefaultFilterValueList(Collection values) {
        this.values = new ArrayList(values);
    }

    /**
     * @param count how many values to return; 0 or less returns all of them
     */
    public List getFirstValues(int count) {
        if (count <= 0 || count >= values.size()) {
            return new ArrayList(values);
        }
        return new ArrayList(values.subList(0, count));
    }
}

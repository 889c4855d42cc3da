package com.ralnoro.datatypes;

import com.ralnoro.codepolicy.SASScope;

/**
 * The type of the values of a data item.
 */
@SASScope("ALL")
public interface DataTypeInterface {
    /**
     * @return the Java class of the values (Integer, Double, java.util.Date, String...)
     */
    public Class getValueClass();
}

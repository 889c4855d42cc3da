package com.ralnoro.dataselectors.filters;

import java.text.Format;
import java.util.List;

/**
 * An item that can be filtered: its label and backing object, its type (3 string, 4 to 6 date and
 * time), the conditions and qualifiers it offers, whether a sub-item is required, and its possible and
 * actual values.
 */
public interface FilterItemInterface {

    Object getItem();

    String getItemLabel();

    long getItemType();

    FilterConditionListInterface getConditionList();

    FilterQualifierListInterface getQualifierList();

    boolean isQualifierRequired();

    FilterItemInterface getQualifiedItem(List qualifiers);

    boolean isSubitemRequired();

    boolean isUserValueAllowed();

    FilterValuesInterface getPossibleValues();

    FilterValuesInterface getActualValues();

    Format getUserValueFormatter();

    /**
     * Turns typed text into a value, through the user value formatter when there is one.
     */
    Object createUserValue(String valueTyped);
}

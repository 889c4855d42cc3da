package com.ralnoro.swing.visuals.dataselectors.propertyeditor;

import java.util.Locale;

/**
 * A value of a property: the value itself and its text.
 */
public interface PropertyValueInterface {

    Object getUnformattedValue();

    Object getFormattedValue();

    /**
     * @return whether both stand for the same value in the locale
     */
    boolean equals(PropertyValueInterface other, Locale locale);
}

package com.ralnoro.dataselectors.filterandrank;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Base of the type-safe enumerations of the filter-and-rank package: a name, and a label read
 * from the package bundle under a key.
 */
public abstract class PropertyLabelEnum {

    private final String name;
    private final String labelKey;

    protected PropertyLabelEnum(String name, String labelKey) {
        this.name = name;
        this.labelKey = labelKey;
    }

    /**
     * @return the label for the locale (the default locale when null)
     */
    public String getLabel(Locale locale) {
        return RB.getStringResource(labelKey, locale);
    }

    public String toString() {
        return name;
    }

    /**
     * @return the type in the list with that name, or null
     */
    protected static PropertyLabelEnum findType(List types, String name) {
        if (name != null) {
            for (Iterator it = types.iterator(); it.hasNext();) {
                PropertyLabelEnum type = (PropertyLabelEnum) it.next();
                if (name.equals(type.name)) {
                    return type;
                }
            }
        }
        return null;
    }
}

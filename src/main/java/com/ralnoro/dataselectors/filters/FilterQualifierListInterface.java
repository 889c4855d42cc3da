package com.ralnoro.dataselectors.filters;

import java.util.List;

/**
 * The qualifiers a filter item offers, as FilterQualifierInterface objects.
 */
public interface FilterQualifierListInterface {

    List getFilterQualifierList();
}

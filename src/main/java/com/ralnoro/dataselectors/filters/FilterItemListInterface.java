package com.ralnoro.dataselectors.filters;

import java.util.List;

/**
 * A list of filter items.
 */
public interface FilterItemListInterface {

    List getFilterItemList();
}

package com.ralnoro.dataselectors.filters;

import java.util.ArrayList;

/**
 * The providers of filter elements (items or values) of an expanded filter model.
 */
public class FilterElementProviderList extends ArrayList {
}

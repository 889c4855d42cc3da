package com.ralnoro.dataselectors.filters;

/**
 * Builds the filter objects (conditions, items, values) that a filter model offers.
 */
public interface FilterObjectFactoryInterface {
}

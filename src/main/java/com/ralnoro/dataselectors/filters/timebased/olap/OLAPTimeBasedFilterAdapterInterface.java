package com.ralnoro.dataselectors.filters.timebased.olap;

/**
 * The value object of an OLAP time-based (relative-time) filter condition.
 */
public interface OLAPTimeBasedFilterAdapterInterface {
	/** Whether the filter definition was changed since it was applied. */
	boolean isModified();
}

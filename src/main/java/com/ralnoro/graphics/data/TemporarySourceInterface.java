package com.ralnoro.graphics.data;

/**
 * This interface is used to denote that a data source is (or possibly is)
 * temporary; {@link #dataSourceIsObsolete()} tells whether it is obsolete and
 * {@link #destroyObsoleteDataSource()} destroys it.
 */
public abstract interface TemporarySourceInterface {
	public abstract Object getObsoleteDataSource();

	public abstract void destroyObsoleteDataSource();

	public abstract boolean dataSourceIsObsolete();
}

// Stand-in for the OLAP storage client: a level of a cube dimension.
package com.ralnoro.storage.olap;

public interface LevelInterface {
	String getUniqueName();

	String getLabel();

	/** Level type; the time levels are 32 (years) to 16384 (periods), one bit each. */
	int getType() throws OLAPException;
}

// Stand-in for the OLAP storage client: cube metadata (members, levels, member properties).
package com.ralnoro.storage.olap;

/**
 * A count of -1 means "all from start on".
 */
public interface MetadataInterface {
	MemberInterface[] getMembers(Filter filter, int start, int count) throws OLAPException;

	LevelInterface getLevel(Filter filter) throws OLAPException;

	/** The levels of the dimension the filter names. */
	LevelInterface[] getLevels(Filter filter) throws OLAPException;

	PropertyInterface[] getProperties(Filter filter) throws OLAPException;
}

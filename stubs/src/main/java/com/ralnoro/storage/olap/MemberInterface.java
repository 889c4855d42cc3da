// Stand-in for the OLAP storage client: a member of a cube dimension.
package com.ralnoro.storage.olap;

public interface MemberInterface {
	/** Member type: 1 regular, 2 all-member, 3 measure, 4 formula. */
	int getType();

	String getUniqueName();

	String getLabel();

	LevelInterface getLevel();
}

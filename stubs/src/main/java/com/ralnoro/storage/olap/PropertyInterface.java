// Stand-in for the OLAP storage client: a member property of a cube.
package com.ralnoro.storage.olap;

public interface PropertyInterface {
	String getName();

	String getLabel();
}

// Stand-in for the OLAP storage client: the axes of an OLAP result.
package com.ralnoro.storage.olap;

public interface ResultSetMetadataInterface {
	/** Axes in order, the slicer (axis number -1) included; a count of -1 means all. */
	AxisInterface[] getAxes(int start, int count) throws OLAPException;

	/** The axis with this number, or null. */
	AxisInterface getAxis(int axisNumber) throws OLAPException;
}

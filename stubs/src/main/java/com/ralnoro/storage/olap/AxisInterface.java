// Stand-in for the OLAP storage client: one axis of an OLAP result (0 columns, 1 rows, -1 slicer).
package com.ralnoro.storage.olap;

public interface AxisInterface {
	int getAxisNumber() throws OLAPException;

	int getTupleCount() throws OLAPException;

	TupleInterface[] getTuples(int start, int count) throws OLAPException;
}

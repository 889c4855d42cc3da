// Stand-in for the OLAP storage client: one position on an axis.
package com.ralnoro.storage.olap;

public interface TupleInterface {
	TupleElementInterface[] getElements(int start, int count) throws OLAPException;
}

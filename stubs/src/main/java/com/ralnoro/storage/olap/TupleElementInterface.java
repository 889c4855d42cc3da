// Stand-in for the OLAP storage client: the member of one dimension within a tuple.
package com.ralnoro.storage.olap;

public interface TupleElementInterface {
	String getLabel();
}

// Stand-in for the OLAP storage client: the result of an OLAP query.
package com.ralnoro.storage.olap;

public interface OLAPDataSetInterface {
	String getCubeName() throws OLAPException;

	MetadataInterface getDatabaseMetadata() throws OLAPException;

	ResultSetMetadataInterface getResultSetMetadata() throws OLAPException;

	/** The formatted values of the cells with ordinals start to end, both included. */
	Object[] getFormattedCells(int start, int end) throws OLAPException;

	/** The raw (unformatted) values of the cells with ordinals start to end, both included. */
	Object[] getCells(int start, int end) throws OLAPException;
}

// Stand-in for the query engine: a business item without a usable ID.
package com.ralnoro.iquery.metadata;

public class InvalidIDException extends MetadataException {
	public InvalidIDException(String message) {
		super(message);
	}
}

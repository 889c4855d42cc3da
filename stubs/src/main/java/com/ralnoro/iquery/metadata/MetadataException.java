// Stand-in for the query engine: failure while reading or changing business metadata.
package com.ralnoro.iquery.metadata;

public class MetadataException extends Exception {
	public MetadataException(String message) {
		super(message);
	}
}

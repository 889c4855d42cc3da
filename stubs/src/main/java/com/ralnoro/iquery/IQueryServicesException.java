// Stand-in for the query engine: failure of a query-engine service (metadata connection and the like).
package com.ralnoro.iquery;

public class IQueryServicesException extends Exception {
	public IQueryServicesException(String message) {
		super(message);
	}
}

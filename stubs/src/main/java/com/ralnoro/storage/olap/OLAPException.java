// Stand-in for the OLAP storage client: the checked exception of its calls.
package com.ralnoro.storage.olap;

public class OLAPException extends Exception {
	public OLAPException(String message) {
		super(message);
	}
}

// Stand-in for the table library: the checked exception of its data-model calls.
package com.ralnoro.table;

public class TableException extends Exception {
	public TableException(String message) {
		super(message);
	}
}

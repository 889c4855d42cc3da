// Stand-in for the query engine's physical metadata: a table column.
package com.ralnoro.iquery.metadata.physical;

public class Column {
	private final String label;

	public Column(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}

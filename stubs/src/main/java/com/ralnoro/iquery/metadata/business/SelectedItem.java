// Stand-in for the query engine's business metadata: a data item as selected in a query.
package com.ralnoro.iquery.metadata.business;

public class SelectedItem {
	private final DataItem item;

	public SelectedItem(DataItem item) {
		this.item = item;
	}

	public DataItem getItem() {
		return item;
	}
}

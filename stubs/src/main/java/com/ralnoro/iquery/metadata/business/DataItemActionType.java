// Stand-in for the query engine's business metadata: how a data item is used in a query.
package com.ralnoro.iquery.metadata.business;

public final class DataItemActionType {
	public static final DataItemActionType USAGE_DETAIL = new DataItemActionType("detail");
	public static final DataItemActionType USAGE_AGGREGATE = new DataItemActionType("aggregate");

	private final String name;

	private DataItemActionType(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}

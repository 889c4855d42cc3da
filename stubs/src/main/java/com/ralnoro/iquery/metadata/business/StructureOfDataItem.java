// Stand-in for the query engine's business metadata: whether a data item is a measure or a category.
package com.ralnoro.iquery.metadata.business;

public final class StructureOfDataItem {
	public static final StructureOfDataItem STRUCTURE_CATEGORY = new StructureOfDataItem("category");
	public static final StructureOfDataItem STRUCTURE_MEASURE = new StructureOfDataItem("measure");

	private final String name;

	private StructureOfDataItem(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}

// Stand-in for the query engine's business metadata: the kind of data a business model reads.
package com.ralnoro.iquery.metadata.business;

public final class StructureOfBusinessModel {
	public static final StructureOfBusinessModel RELATIONAL = new StructureOfBusinessModel(false);
	public static final StructureOfBusinessModel OLAP = new StructureOfBusinessModel(true);

	private final boolean olap;

	private StructureOfBusinessModel(boolean olap) {
		this.olap = olap;
	}

	public boolean isOLAP() {
		return olap;
	}

	public boolean isRelational() {
		return !olap;
	}
}

// Stand-in for the query engine's business metadata: a data item that stands for another one
// (a base item of a parent model) within a data selection.
package com.ralnoro.iquery.metadata.business;

public class DataItemReference extends DataItem {
	private final DataItem baseDataItem;

	public DataItemReference(String id, DataItem baseDataItem) {
		super(id, baseDataItem.getLabel(), baseDataItem.getStructure());
		this.baseDataItem = baseDataItem;
	}

	public DataItem getBaseDataItem() {
		return baseDataItem;
	}
}

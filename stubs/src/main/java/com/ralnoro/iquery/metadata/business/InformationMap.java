// Stand-in for the query engine's business metadata: an information map, the base business model
// whose data items map physical columns.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;

public class InformationMap extends BusinessModel {
	private int itemCount;

	public InformationMap(String id, String label) {
		super(id, label);
	}

	/** A new data item with a fresh ID; it joins the map when added with addBusinessItem. */
	public DataItem newDataItem() throws MetadataException {
		return new DataItem(getID() + ".item" + (++itemCount), "");
	}
}

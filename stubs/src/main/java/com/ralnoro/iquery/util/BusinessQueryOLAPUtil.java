// Stand-in for the query engine: access to the OLAP metadata behind a business model.
package com.ralnoro.iquery.util;

import com.ralnoro.iquery.IQueryServicesException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.storage.olap.MetadataInterface;

public class BusinessQueryOLAPUtil {
	/** The cube metadata of the model's OLAP source. */
	public static MetadataInterface getMetadataInterface(BusinessModel model)
		throws MetadataException, IQueryServicesException {
		if (model == null) {
			throw new MetadataException("No business model");
		}
		MetadataInterface metadata = model.getOLAPMetadata();
		if (metadata == null) {
			throw new IQueryServicesException("Business model " + model.getLabel() + " has no OLAP source");
		}
		return metadata;
	}

	/** The metadata here is held in memory, so there is no connection to give back. */
	public static void releaseMetadataInterface(MetadataInterface metadata) {
	}
}

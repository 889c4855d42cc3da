package com.ralnoro.dataselectors;

import com.ralnoro.iquery.IQueryServicesException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.util.BusinessQueryOLAPUtil;
import com.ralnoro.storage.olap.MetadataInterface;

/**
 * Gives the OLAP metadata (members, levels, properties) behind a business model.
 */
public class MetadataProvider {
	/**
	 * A failure of the query services is reported as a MetadataException.
	 */
	public static MetadataInterface getMetadata(BusinessModel model) throws MetadataException {
		try {
			return BusinessQueryOLAPUtil.getMetadataInterface(model);
		}
		catch (IQueryServicesException e) {
			throw new MetadataException(e.getMessage());
		}
	}
}

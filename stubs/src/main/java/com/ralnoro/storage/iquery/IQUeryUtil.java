// Stand-in for the OLAP storage's query-engine bridge: facts about a data item's OLAP dimension.
package com.ralnoro.storage.iquery;

import com.ralnoro.iquery.IQueryServicesException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.util.BusinessQueryOLAPUtil;
import com.ralnoro.storage.olap.Filter;
import com.ralnoro.storage.olap.LevelInterface;
import com.ralnoro.storage.olap.OLAPException;

public class IQUeryUtil {
	/**
	 * Whether the data item (whose expression names its dimension, e.g. "[Time]") is a time
	 * dimension: one with a time level (level types 32 to 16384).
	 */
	public static boolean isTimeDimension(BusinessModel model, DataItem item) throws OLAPException {
		try {
			Filter filter = new Filter();
			filter.setUniqueDimensionName(StringExpressionUtil.getInstance().getReadableText(item.getExpression()));
			LevelInterface[] levels = BusinessQueryOLAPUtil.getMetadataInterface(model).getLevels(filter);
			for (int i = 0; i < levels.length; i++) {
				int type = levels[i].getType();
				if (type >= 32 && type <= 16384) {
					return true;
				}
			}
			return false;
		}
		catch (MetadataException e) {
			throw new OLAPException(e.getMessage());
		}
		catch (IQueryServicesException e) {
			throw new OLAPException(e.getMessage());
		}
	}
}

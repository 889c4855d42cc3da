// Stand-in for the query engine: by-group (one report section per value) helpers.
package com.ralnoro.iquery.dataretrieval.convenience;

import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

public class ByGroupCreator {
	/** Whether the expression is a by-group filter the query was given (DataSelection.addByGroupFilter). */
	public static boolean isByGroupFilter(BusinessQuery query, ExpressionInterface expression) {
		return query instanceof DataSelection && ((DataSelection) query).isByGroupExpression(expression);
	}

	/** Gives the query its by-group items (the keys of the map), for the physical query. */
	public static void setByGroupValues(BusinessQuery query, java.util.Map byGroupValues) {
		if (query instanceof DataSelection) {
			((DataSelection) query).setByGroupValues(byGroupValues);
		}
	}

	/** The item a chain of references ends at. */
	public static DataItem returnBaseDataItem(DataItem item) {
		while (item instanceof DataItemReference) {
			item = ((DataItemReference) item).getBaseDataItem();
		}
		return item;
	}
}

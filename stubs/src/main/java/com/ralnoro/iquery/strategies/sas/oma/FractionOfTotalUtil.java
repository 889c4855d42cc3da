// Stand-in for the query engine: recognises share-of-total data items.
package com.ralnoro.iquery.strategies.sas.oma;

import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.expr.FractionOfTotalExpression;

public class FractionOfTotalUtil {
	public static boolean isFractionOfTotalItem(DataItem item) {
		return item.getExpression() instanceof FractionOfTotalExpression;
	}
}

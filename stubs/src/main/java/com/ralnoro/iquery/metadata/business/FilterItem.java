// Stand-in for the query engine's business metadata: a filter of a query, its expression and the
// data items it filters.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

import java.util.ArrayList;
import java.util.List;

public class FilterItem {
	/** getDataItems: every data item the filter uses. */
	public static final int ALL_DATA_ITEMS = 0;
	/** getDataItems: only the filtered data items that are result items of the query. */
	public static final int RESULT_DATA_ITEMS = 1;

	private final ExpressionInterface expression;
	private final List dataItems;
	private final BusinessQuery query;

	/** @param dataItems the data items the filter applies to; query the query it belongs to (may be null) */
	public FilterItem(ExpressionInterface expression, List dataItems, BusinessQuery query) {
		this.expression = expression;
		this.dataItems = new ArrayList(dataItems);
		this.query = query;
	}

	public ExpressionInterface getExpression() {
		return expression;
	}

	public List getDataItems(int which) {
		List items = new ArrayList(dataItems);
		if (which == RESULT_DATA_ITEMS && query != null) {
			items.retainAll(query.getResultItems());
		}
		return items;
	}
}

/*
 * Walks the effective filters of a business query and collects every data item their expressions
 * use, returning them in one flat list. getFilterDataItems hands each filter expression to
 * getDataItemsInExpression, which dispatches on the expression's type to a per-type helper.
 * Helpers for composite expressions call back into the dispatcher for each operand, or go through
 * getDataItemsInExpressionList for operand lists, so the expression tree is walked depth-first.
 * Data items are the leaves and are appended as they are met, so the order follows operand order
 * and an item used twice appears twice. Expression types the dispatcher does not test for
 * contribute nothing.
 */
package com.ralnoro.report.render.optimizer.util;

import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.expr.CompoundConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConstantExpression;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.MultipleConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ResourceAwareStringExpression;
import com.ralnoro.iquery.metadata.expr.olap.DataBasedFilterExpression;
import com.ralnoro.iquery.metadata.expr.relational.AbstractRelativeTimeValueExpression;
import com.ralnoro.iquery.metadata.expr.relational.ConditionalExpressionAdapter;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Between;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Comparison;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Contains;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_In;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Collects the data items used in the filters of a business query.
 */
public class FilterUtil {
	/**
	 * Results of all filters are concatenated in filter order with no removal of duplicates; for
	 * the filters A > 1 and A < 9 the list is [A, A]. An empty filter list gives an empty list.
	 */
	public static List getFilterDataItems(BusinessQuery businessQuery) {
		List filterItems = new ArrayList();
		// Get the Filter Expressions from the Selection
		List filterList = businessQuery.getEffectiveFilters();
		FilterItem filter;
		for(Iterator iterator = filterList.iterator();iterator.hasNext();) {
			filter = (FilterItem)iterator.next();
			ExpressionInterface expression=filter.getExpression();
			filterItems.addAll(getDataItemsInExpression(expression));
		}
		return filterItems;
	}

	/**
	 * Parse the Filter Expression to find out all the dataitems used.
	 */
	private static List getDataItemsInExpression(ExpressionInterface expression) {
		List dataItems = new ArrayList();
		// Branches are tested in order and only the first match runs, so a type that is a subtype
		// of more than one listed class is handled by the earliest one. A null expression or any
		// unlisted type fails every test and yields an empty list. Example: A > 5 AND B IN (C, 3)
		// is compound; its left comparison gives [A] and its right In gives [B, C], since the
		// constants add nothing, so the result is [A, B, C].
		if (expression instanceof CompoundConditionalExpression) {
			dataItems.addAll(getDataItemsInCompoundConditionalExpression((CompoundConditionalExpression)expression));  			
		} else if (expression instanceof MultipleConditionalExpression) {
			dataItems.addAll(getDataItemsInMultipleConditionalExpression((MultipleConditionalExpression)expression));			
		} else if (expression instanceof DataBasedFilterExpression) {
			dataItems.addAll(getDataItemsDataBasedFilterExpression((DataBasedFilterExpression)expression));
		}else if (expression instanceof SimpleConditionalExpression_Between) {
			dataItems.addAll(getDataItemsInSimpleConditionalExpression_Between((SimpleConditionalExpression_Between)expression));
		} else if(expression instanceof SimpleConditionalExpression_Comparison) {
			dataItems.addAll(getDataItemsInSimpleConditionalExpression_Comparison((SimpleConditionalExpression_Comparison)expression));
		} else if(expression instanceof SimpleConditionalExpression_Contains) {
			dataItems.addAll(getDataItemsInSimpleConditionalExpression_Contains((SimpleConditionalExpression_Contains)expression));
		} else if(expression instanceof SimpleConditionalExpression_In) {
			dataItems.addAll(getDataItemsInSimpleConditionalExpression_In((SimpleConditionalExpression_In)expression));
		} else if(expression instanceof ResourceAwareStringExpression) {
			dataItems.addAll(getDataItemsInResourceAwareStringExpression((ResourceAwareStringExpression)expression));
		} else if(expression instanceof ConstantExpression) {
			// Constants hold no data items, so nothing is added.
			dataItems.addAll(new ArrayList());
		} else if(expression instanceof DataItem) {
			// A data item is a leaf: it is added itself and its own expression is not searched.
			dataItems.addAll(getDataItemsInDataItem((DataItem)expression));
		} else if(expression instanceof ConditionalExpressionAdapter) {
			dataItems.addAll(getDataItemsInConditionalExpressionAdapter((ConditionalExpressionAdapter)expression));
		} else if(expression instanceof AbstractRelativeTimeValueExpression) {
			dataItems.addAll(getDataItemsInAbstractRelativeTimeValueExpression((AbstractRelativeTimeValueExpression)expression));
		}
		
		return dataItems;
	}
	
	/**
	 * Only the expression being shifted from is searched.
	 */
	private static List getDataItemsInAbstractRelativeTimeValueExpression(AbstractRelativeTimeValueExpression expression) {
		List dataItems = new ArrayList();
		dataItems.addAll(getDataItemsInExpression(expression.getShiftingFrom()));
		return dataItems;
	}

	private static List getDataItemsInConditionalExpressionAdapter(ConditionalExpressionAdapter expression) {
		List dataItems = new ArrayList();
		dataItems.addAll(getDataItemsInExpression(expression.getExpression()));
		return dataItems;
	}
	
	/**
	 * The expression supplies its own leaf data items; the caller copies them into its own list.
	 */
	private static List getDataItemsInResourceAwareStringExpression(ResourceAwareStringExpression expression) {
		return expression.getLeafDataItems();
	}	
	
	/**
	 * Given a list of expressions, determine the dataitems used from them.
	 */
	private static List getDataItemsInExpressionList(List expressionList) {
		// Each element is passed to the dispatcher, so elements must be expressions or the cast
		// fails; items are appended in list order.
		List dataItems = new ArrayList();
		ExpressionInterface subExpression;
		for(Iterator iterator=expressionList.iterator();iterator.hasNext();) {
			subExpression = (ExpressionInterface)iterator.next();
			dataItems.addAll(getDataItemsInExpression(subExpression));
		}
		return dataItems;
	}

	private static List getDataItemsInDataItem(DataItem dataItem) {
		List dataItems = new ArrayList();
		dataItems.add(dataItem);
		return dataItems;
	}
	
	/**
	 * The compared operand comes first, then the items of each value in the comparison list.
	 */
	private static List getDataItemsInSimpleConditionalExpression_In(SimpleConditionalExpression_In expression) {
		List dataItems = new ArrayList();
		dataItems.addAll(getDataItemsInExpression(expression.getWhatToCompare()));
		dataItems.addAll(getDataItemsInExpressionList(expression.getComparisonList()));
		return dataItems;
	}
	
	private static List getDataItemsInSimpleConditionalExpression_Contains(SimpleConditionalExpression_Contains expression) {
		List dataItems = new ArrayList();
		dataItems.addAll(getDataItemsInExpression(expression.getWhatToCompare()));
		dataItems.addAll(getDataItemsInExpression(expression.getWhatToContain()));
		return dataItems;		
	}
	
	private static List getDataItemsInSimpleConditionalExpression_Comparison(SimpleConditionalExpression_Comparison expression) {
		List dataItems = new ArrayList();
		dataItems.addAll(getDataItemsInExpression(expression.getLeftExpression()));
		dataItems.addAll(getDataItemsInExpression(expression.getRightExpression()));
		return dataItems;
	}
	
	/**
	 * Items are collected in the order left expression, compared operand, right expression.
	 */
	private static List getDataItemsInSimpleConditionalExpression_Between(SimpleConditionalExpression_Between expression) {
		List dataItems = new ArrayList();
		dataItems.addAll(getDataItemsInExpression(expression.getLeftExpression()));
		dataItems.addAll(getDataItemsInExpression(expression.getWhatToCompare()));
		dataItems.addAll(getDataItemsInExpression(expression.getRightExpression()));
		return dataItems;
	}
	
	private static List getDataItemsInMultipleConditionalExpression(MultipleConditionalExpression expression) {
		List dataItems = new ArrayList();
		dataItems.addAll(getDataItemsInExpressionList(expression.getExpressionList()));		
		return dataItems;
	}
	
	/**
	 * Here left and right are expression lists, and the right list is collected before the left,
	 * followed by the expression being filtered; changing these steps changes the order of the
	 * result.
	 */
	private static List getDataItemsDataBasedFilterExpression(DataBasedFilterExpression expression) {
		List dataItems = new ArrayList();
		dataItems.addAll(getDataItemsInExpressionList(expression.getRightExpression()));
		dataItems.addAll(getDataItemsInExpressionList(expression.getLeftExpression()));
		dataItems.addAll(getDataItemsInExpression(expression.getWhatToFilter()));
		return dataItems;
	}
	
	/**
	 * Left operand items come before right operand items, and nested compounds on either side are
	 * walked depth-first through the dispatcher.
	 */
	private static List getDataItemsInCompoundConditionalExpression(CompoundConditionalExpression expression) {
		List dataItems = new ArrayList();
		dataItems.addAll(getDataItemsInExpression(expression.getLeftExpression()));
		dataItems.addAll(getDataItemsInExpression(expression.getRightExpression()));
		return dataItems;
	}
}

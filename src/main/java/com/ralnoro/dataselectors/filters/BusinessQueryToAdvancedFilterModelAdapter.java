package com.ralnoro.dataselectors.filters;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.CompoundConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConstantExpression;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.FunctionCall;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Between;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Comparison;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Contains;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_In;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Advanced filter model over the relational filters of a business query. Each comparison in the
 * filters' expressions becomes a test node of the selection tree: the compared item, a condition
 * of this model's filter object factory and the values. The query's filters are joined by AND;
 * inside a filter AND and OR follow the expression, and a part joined by the other operator than
 * its surroundings is grouped. Expressions of other kinds are left out of the tree.
 */
public class BusinessQueryToAdvancedFilterModelAdapter extends BaseExpandedFilterSelectorModel {
	private static final String AND = "AND";

	private final BaseAdvancedFilterObjectFactory filterObjectFactory = new BaseAdvancedFilterObjectFactory();

	public BusinessQueryToAdvancedFilterModelAdapter(BusinessQuery businessQuery) {
		List filters = businessQuery.getFilters();
		for (int i = 0; i < filters.size(); i++) {
			addExpression(((FilterItem) filters.get(i)).getExpression(), AND, (filters.size() > 1) ? AND : null);
		}
	}

	public FilterObjectFactoryInterface getFilterObjectFactory() {
		return filterObjectFactory;
	}

	/**
	 * The conditions are reworded for the locale too.
	 */
	public void setLocale(Locale locale) {
		super.setLocale(locale);
		filterObjectFactory.setLocale(locale);
	}

	/**
	 * Adds the test nodes of the expression after the present ones, the first joined to the
	 * previous node by relation.
	 */
	private void addExpression(ExpressionInterface expression, String relation, String enclosingOperator) {
		int first = getSelectionCount();
		if (expression instanceof CompoundConditionalExpression) {
			CompoundConditionalExpression compound = (CompoundConditionalExpression) expression;
			addExpression(compound.getLeftExpression(), relation, compound.getOperator());
			addExpression(compound.getRightExpression(), compound.getOperator(), compound.getOperator());
			int last = getSelectionCount() - 1;
			if (enclosingOperator != null && !enclosingOperator.equals(compound.getOperator())
				&& getSelectionTree().canGroupLeaves(first, last)) {
				getSelectionTree().groupLeaves(first, last);
			}
		}
		else {
			FilterLogicTestNodeInterface node = createTestNode(expression);
			if (node != null && addSelection(node) && first > 0) {
				getSelectionTree().setLeafConditionalRelationType(first - 1, relation);
			}
		}
	}

	/**
	 * The test node of a comparison, in-list, between or contains expression; null for others.
	 */
	private FilterLogicTestNodeInterface createTestNode(ExpressionInterface expression) {
		ExpressionInterface item = null;
		FilterConditionInterface condition = null;
		List values = new ArrayList();
		if (expression instanceof SimpleConditionalExpression_Comparison) {
			SimpleConditionalExpression_Comparison comparison = (SimpleConditionalExpression_Comparison) expression;
			item = comparison.getLeftExpression();
			condition = getComparisonCondition(comparison.getOperator());
			values.add(getValue(comparison.getRightExpression()));
		}
		else if (expression instanceof SimpleConditionalExpression_In) {
			SimpleConditionalExpression_In in = (SimpleConditionalExpression_In) expression;
			item = in.getWhatToCompare();
			condition = filterObjectFactory.IS_IN_LIST;
			for (int i = 0; i < in.getComparisonList().size(); i++) {
				values.add(getValue((ExpressionInterface) in.getComparisonList().get(i)));
			}
		}
		else if (expression instanceof SimpleConditionalExpression_Between) {
			SimpleConditionalExpression_Between between = (SimpleConditionalExpression_Between) expression;
			item = between.getWhatToCompare();
			condition = filterObjectFactory.IS_BETWEEN;
			values.add(getValue(between.getLeftExpression()));
			values.add(getValue(between.getRightExpression()));
		}
		else if (expression instanceof SimpleConditionalExpression_Contains) {
			SimpleConditionalExpression_Contains contains = (SimpleConditionalExpression_Contains) expression;
			item = contains.getWhatToCompare();
			condition = filterObjectFactory.CONTAINS;
			values.add(getValue(contains.getWhatToContain()));
		}
		if (condition == null) {
			return null;
		}
		DefaultFilterItem filterItem = new DefaultFilterItem(getItemLabel(item));
		filterItem.setItem(item);
		DefaultFilterLogicTestNode node = new DefaultFilterLogicTestNode();
		node.setFilterItem(filterItem);
		node.setCondition(condition);
		node.setTestValuesList(values);
		return node;
	}

	private FilterConditionInterface getComparisonCondition(ComparisonOperator operator) {
		if (operator == ComparisonOperator.COMPARE_EQ) {
			return filterObjectFactory.IS_EQUALS;
		}
		else if (operator == ComparisonOperator.COMPARE_NEQ) {
			return filterObjectFactory.IS_NOT_EQUALS;
		}
		else if (operator == ComparisonOperator.COMPARE_LT) {
			return filterObjectFactory.IS_LESS_THAN;
		}
		else if (operator == ComparisonOperator.COMPARE_LE) {
			return filterObjectFactory.IS_LESS_THAN_OR_EQUAL;
		}
		else if (operator == ComparisonOperator.COMPARE_GT) {
			return filterObjectFactory.IS_GREATER_THAN;
		}
		else if (operator == ComparisonOperator.COMPARE_GE) {
			return filterObjectFactory.IS_GREATER_THAN_OR_EQUAL;
		}
		return null;
	}

	/**
	 * A data item's label; for a function call its text with the " <FunctionCall>" marker, which
	 * WRSAppliedFiltersTransform later turns into labels; otherwise the expression's text.
	 */
	private static String getItemLabel(ExpressionInterface item) {
		if (item instanceof DataItem) {
			return ((DataItem) item).getLabel();
		}
		String text = getText(item);
		return (item instanceof FunctionCall) ? text + " <FunctionCall>" : text;
	}

	/**
	 * A constant's value, else the expression's text.
	 */
	private static Object getValue(ExpressionInterface value) {
		if (value instanceof ConstantExpression) {
			return ((ConstantExpression) value).getValue();
		}
		return getText(value);
	}

	private static String getText(ExpressionInterface expression) {
		try {
			return StringExpressionUtil.getInstance().getReadableText(expression);
		}
		catch (MetadataException e) {
			return String.valueOf(expression);
		}
	}
}

/*
 * Builds the readable list of filters applied to a query or data selection, as plain or HTML text,
 * for a filter summary display. getAppliedFilters picks a path from the query structure.
 * Relational queries go through the advanced filter model adapter and
 * getFormattedExpressionString. OLAP and ROLAP queries go through getAppliedOLAPFilters, which
 * gathers query-level filters, per-item filter expressions, per-item steps and row and column
 * steps. A format map from getFormatMap supplies message patterns keyed by the class constants,
 * and an optional style map wraps pieces in span tags. Each entry is either a formatted string or
 * a two-element String array of label and text, used when no wrapping pattern is present.
 */
package com.ralnoro.swing.models;

import com.ralnoro.dataselectors.MetadataProvider;
import com.ralnoro.dataselectors.filterandrank.FilterAndRankModel;
import com.ralnoro.dataselectors.filterandrank.RankOrderEnum;
import com.ralnoro.dataselectors.filterandrank.RankTypeEnum;
import com.ralnoro.dataselectors.filters.BaseAdvancedFilterObjectFactory;
import com.ralnoro.dataselectors.filters.BusinessQueryToAdvancedFilterModelAdapter;
import com.ralnoro.dataselectors.filters.DefaultFilterItem;
import com.ralnoro.dataselectors.filters.FilterItemInterface;
import com.ralnoro.dataselectors.filters.FilterLogicTestNodeInterface;
import com.ralnoro.dataselectors.filters.FilterObjectFactoryInterface;
import com.ralnoro.iquery.dataretrieval.convenience.ByGroupCreator;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessItem;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSourceCube;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.iquery.metadata.business.step.CompoundStep;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.iquery.metadata.business.step.olap.BusinessQueryDataBasedFilter;
import com.ralnoro.iquery.metadata.business.step.olap.BusinessQueryRankFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemDataBasedFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemMemberFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemMemberPropertiesFilter;
import com.ralnoro.iquery.metadata.business.step.relational.DataItemRankFilter;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.FunctionCall;
import com.ralnoro.iquery.metadata.expr.StringExpression;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.metadata.expr.olap.DataBasedFilterExpression;
import com.ralnoro.iquery.metadata.expr.olap.DataBasedFilterExpression_Between;
import com.ralnoro.iquery.metadata.expr.olap.MemberFilterExpression;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_In;
import com.ralnoro.storage.olap.Filter;
import com.ralnoro.storage.olap.MemberInterface;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.swing.visuals.dataselectors.Util;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;

import java.text.Format;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stateless static helper; its only shared state is the shared expressionUtil instance and the
 * lazily filled dataSourceCubeClass field.
 */
public class AppliedFiltersUtil {
	
	/**
	 * Prefix passed with every key given to RB.getStringResource in this class, so
	 * "IS_EQUALS.TextFormat.txt" is requested together with "AppliedFiltersUtil.".
	 */
	public static final String RB_KEY = "AppliedFiltersUtil.";

	/**
	 * Shared by getReadableText, getReadableTextForMembers and processRolapBusinessQueryFilters to
	 * turn expressions into display text.
	 */
	private static StringExpressionUtil expressionUtil = StringExpressionUtil
			.getInstance();

	/**
	 * Style argument to getFormatMap that selects the symbol patterns; CONDITION_FORMAT_TEXT
	 * selects the worded ones.
	 */
	public static final String CONDITION_FORMAT_SYMBOL = "CONDITION_FORMAT_SYMBOL";

	public static final String CONDITION_FORMAT_TEXT = "CONDITION_FORMAT_TEXT";

	/**
	 * Condition keys from here to OLAP_IS_NOT_EQUAL_TO are keys of the format map;
	 * getFormatForOperator and setConditionMessageFormats read patterns through them.
	 */
	public static final String IS_EQUALS = "IS_EQUALS";

	public static final String IS_NOT_EQUALS = "IS_NOT_EQUALS";

	public static final String IS_IN_LIST = "IS_IN_LIST";

	public static final String IS_NOT_IN_LIST = "IS_NOT_IN_LIST";

	public static final String IS_LESS_THAN = "IS_LESS_THAN";

	public static final String IS_LESS_THAN_OR_EQUAL = "IS_LESS_THAN_OR_EQUAL";

	public static final String IS_GREATER_THAN = "IS_GREATER_THAN";

	public static final String IS_GREATER_THAN_OR_EQUAL = "IS_GREATER_THAN_OR_EQUAL";

	public static final String IS_BETWEEN = "IS_BETWEEN";

	public static final String IS_NOT_BETWEEN = "IS_NOT_BETWEEN";

	public static final String IS_NULL = "IS_NULL";

	public static final String IS_NOT_NULL = "IS_NOT_NULL";

	public static final String IS_MISSING_VALUE = "IS_MISSING_VALUE";

	public static final String IS_NOT_MISSING_VALUE = "IS_NOT_MISSING_VALUE";

	public static final String CONTAINS = "CONTAINS";

	public static final String DOES_NOT_CONTAIN = "DOES_NOT_CONTAIN";

	public static final String LIKE = "LIKE";

	public static final String NOT_LIKE = "NOT_LIKE";

	public static final String IS_IN_LIST_OR_EQUAL_TO = "IS_IN_LIST_OR_EQUAL_TO";

	public static final String IS_NOT_IN_LIST_OR_EQUAL_TO = "IS_NOT_IN_LIST_OR_EQUAL_TO";

	/**
	 * getTextForExpression and getTextForStep call toString on this entry and its negated twin
	 * with no null check, so any map passed with a member filter present must hold both keys.
	 */
	public static final String OLAP_EQUAL_TO = "OLAP_EQUAL_TO";

	public static final String OLAP_IS_NOT_EQUAL_TO = "OLAP_IS_NOT_EQUAL_TO";

	/**
	 * Rank patterns; getRankStepText fills them with the order label, the rank value, the type
	 * label and the qualifier labels, in that order.
	 */
	public static final String RANK_WITH_TIES = "RANK_WITH_TIES";

	public static final String RANK_WITHOUT_TIES = "RANK_WITHOUT_TIES";

	/**
	 * Wrapping pattern for role-level filters, filled with the role label and the filter text;
	 * STEP_FILTER plays the same part for a data item label and its step text.
	 */
	public static final String ROW_COLUMN_FILTER = "ROW_COLUMN_FILTER";

	public static final String STEP_FILTER = "STEP_FILTER";

	/**
	 * Keys of the style map; each value is attribute text that addStyleInfo places after "<span "
	 * to open a span around that kind of text.
	 */
	public static final String FILTER_TEXT_SPAN = "Filter_Text_Span";

	public static final String LOGICAL_OPERATOR_SPAN = "Logical_Operator_Span";

	public static final String FILTER_LABEL_SPAN = "Filter_Label_Span";

	// lazily loaded DataSourceCube class
	static Class dataSourceCubeClass;

	/**
	 * Builds a new map on every call with one pattern per condition key, each taken from RB under
	 * "<key>.SymbolFormat.txt".
	 */
	private static Map getConditionSymbolFormats(Locale locale) {
		Map symbolMap = new HashMap();
		symbolMap.put(IS_EQUALS, RB.getStringResource(RB_KEY,
				"IS_EQUALS.SymbolFormat.txt", locale));
		symbolMap.put(IS_NOT_EQUALS, RB.getStringResource(RB_KEY,
				"IS_NOT_EQUALS.SymbolFormat.txt", locale));
		symbolMap.put(IS_IN_LIST,
				RB.getStringResource(RB_KEY, "IS_IN_LIST.SymbolFormat.txt",
						locale));
		symbolMap.put(IS_NOT_IN_LIST, RB.getStringResource(RB_KEY,
				"IS_NOT_IN_LIST.SymbolFormat.txt", locale));
		symbolMap.put(IS_LESS_THAN, RB.getStringResource(RB_KEY,
				"IS_LESS_THAN.SymbolFormat.txt", locale));
		symbolMap.put(IS_LESS_THAN_OR_EQUAL, RB.getStringResource(RB_KEY,
				"IS_LESS_THAN_OR_EQUAL.SymbolFormat.txt", locale));
		symbolMap.put(IS_GREATER_THAN, RB.getStringResource(RB_KEY,
				"IS_GREATER_THAN.SymbolFormat.txt", locale));
		symbolMap.put(IS_GREATER_THAN_OR_EQUAL, RB.getStringResource(RB_KEY,
				"IS_GREATER_THAN_OR_EQUAL.SymbolFormat.txt", locale));
		symbolMap.put(IS_BETWEEN, RB.getStringResource(RB_KEY,
				"IS_BETWEEN.SymbolFormat.txt", locale));
		symbolMap.put(IS_NOT_BETWEEN, RB.getStringResource(RB_KEY,
				"IS_NOT_BETWEEN.SymbolFormat.txt", locale));
		symbolMap.put(IS_NULL, RB.getStringResource(RB_KEY,
				"IS_NULL.SymbolFormat.txt", locale));
		symbolMap.put(IS_NOT_NULL, RB.getStringResource(RB_KEY,
				"IS_NOT_NULL.SymbolFormat.txt", locale));
		symbolMap.put(IS_MISSING_VALUE, RB.getStringResource(RB_KEY,
				"IS_MISSING_VALUE.SymbolFormat.txt", locale));
		symbolMap.put(IS_NOT_MISSING_VALUE, RB.getStringResource(RB_KEY,
				"IS_NOT_MISSING_VALUE.SymbolFormat.txt", locale));
		symbolMap.put(CONTAINS, RB.getStringResource(RB_KEY,
				"CONTAINS.SymbolFormat.txt", locale));
		symbolMap.put(DOES_NOT_CONTAIN, RB.getStringResource(RB_KEY,
				"DOES_NOT_CONTAIN.SymbolFormat.txt", locale));
		symbolMap.put(LIKE,
				RB.getStringResource(RB_KEY, "LIKE.SymbolFormat.txt", locale));
		symbolMap.put(NOT_LIKE, RB.getStringResource(RB_KEY,
				"NOT_LIKE.SymbolFormat.txt", locale));
		symbolMap.put(IS_IN_LIST_OR_EQUAL_TO, RB.getStringResource(RB_KEY,
				"IS_IN_LIST_OR_EQUAL_TO.SymbolFormat.txt", locale));
		symbolMap.put(IS_NOT_IN_LIST_OR_EQUAL_TO, RB.getStringResource(RB_KEY,
				"IS_NOT_IN_LIST_OR_EQUAL_TO.SymbolFormat.txt", locale));
		symbolMap.put(OLAP_EQUAL_TO, RB.getStringResource(RB_KEY,
				"OLAP_EQUAL_TO.SymbolFormat.txt", locale));
		symbolMap.put(OLAP_IS_NOT_EQUAL_TO, RB.getStringResource(RB_KEY,
				"OLAP_IS_NOT_EQUAL_TO.SymbolFormat.txt", locale));
		return symbolMap;
	}

	/**
	 * Mirror of getConditionSymbolFormats using the "<key>.TextFormat.txt" resources, so both
	 * styles fill exactly the same keys.
	 */
	private static Map getConditionTextFormats(Locale _locale) {
		Map textMap = new HashMap();
		textMap.put(IS_EQUALS, RB.getStringResource(RB_KEY,
				"IS_EQUALS.TextFormat.txt", _locale));
		textMap.put(IS_NOT_EQUALS, RB.getStringResource(RB_KEY,
				"IS_NOT_EQUALS.TextFormat.txt", _locale));
		textMap.put(IS_IN_LIST, RB.getStringResource(RB_KEY,
				"IS_IN_LIST.TextFormat.txt", _locale));
		textMap.put(IS_NOT_IN_LIST, RB.getStringResource(RB_KEY,
				"IS_NOT_IN_LIST.TextFormat.txt", _locale));
		textMap.put(IS_LESS_THAN, RB.getStringResource(RB_KEY,
				"IS_LESS_THAN.TextFormat.txt", _locale));
		textMap.put(IS_LESS_THAN_OR_EQUAL, RB.getStringResource(RB_KEY,
				"IS_LESS_THAN_OR_EQUAL.TextFormat.txt", _locale));
		textMap.put(IS_GREATER_THAN, RB.getStringResource(RB_KEY,
				"IS_GREATER_THAN.TextFormat.txt", _locale));
		textMap.put(IS_GREATER_THAN_OR_EQUAL, RB.getStringResource(RB_KEY,
				"IS_GREATER_THAN_OR_EQUAL.TextFormat.txt", _locale));
		textMap.put(IS_BETWEEN, RB.getStringResource(RB_KEY,
				"IS_BETWEEN.TextFormat.txt", _locale));
		textMap.put(IS_NOT_BETWEEN, RB.getStringResource(RB_KEY,
				"IS_NOT_BETWEEN.TextFormat.txt", _locale));
		textMap.put(IS_NULL, RB.getStringResource(RB_KEY,
				"IS_NULL.TextFormat.txt", _locale));
		textMap.put(IS_NOT_NULL, RB.getStringResource(RB_KEY,
				"IS_NOT_NULL.TextFormat.txt", _locale));
		textMap.put(IS_MISSING_VALUE, RB.getStringResource(RB_KEY,
				"IS_MISSING_VALUE.TextFormat.txt", _locale));
		textMap.put(IS_NOT_MISSING_VALUE, RB.getStringResource(RB_KEY,
				"IS_NOT_MISSING_VALUE.TextFormat.txt", _locale));
		textMap.put(CONTAINS, RB.getStringResource(RB_KEY,
				"CONTAINS.TextFormat.txt", _locale));
		textMap.put(DOES_NOT_CONTAIN, RB.getStringResource(RB_KEY,
				"DOES_NOT_CONTAIN.TextFormat.txt", _locale));
		textMap.put(LIKE, RB.getStringResource(RB_KEY, "LIKE.TextFormat.txt",
				_locale));
		textMap.put(NOT_LIKE, RB.getStringResource(RB_KEY,
				"NOT_LIKE.TextFormat.txt", _locale));
		textMap.put(IS_IN_LIST_OR_EQUAL_TO, RB.getStringResource(RB_KEY,
				"IS_IN_LIST_OR_EQUAL_TO.TextFormat.txt", _locale));
		textMap.put(IS_NOT_IN_LIST_OR_EQUAL_TO, RB.getStringResource(RB_KEY,
				"IS_NOT_IN_LIST_OR_EQUAL_TO.TextFormat.txt", _locale));
		textMap.put(OLAP_EQUAL_TO, RB.getStringResource(RB_KEY,
				"OLAP_EQUAL_TO.TextFormat.txt", _locale));
		textMap.put(OLAP_IS_NOT_EQUAL_TO, RB.getStringResource(RB_KEY,
				"OLAP_IS_NOT_EQUAL_TO.TextFormat.txt", _locale));
		return textMap;
	}

	/**
	 * Returns a new mutable map each call, so callers may add or replace entries. The two rank
	 * patterns come from the filterandrank RB under the "FilterAndRankModel." prefix, and the two
	 * wrapping patterns from this class's keys.
	 */
	public static Map getFormatMap(Locale locale, String conditionFormatStyle) {
		Map formatMap = new HashMap();
		formatMap.put(RANK_WITH_TIES, com.ralnoro.dataselectors.filterandrank.RB
				.getStringResource("FilterAndRankModel.",
						"rankWithTiesFormat.txt.fmt", locale));
		formatMap.put(RANK_WITHOUT_TIES,
				com.ralnoro.dataselectors.filterandrank.RB.getStringResource(
						"FilterAndRankModel.", "rankWithoutTiesFormat.txt.fmt",
						locale));
		formatMap.put(ROW_COLUMN_FILTER, RB.getStringResource(RB_KEY,
				"ROW_COLUMN_FILTER.fmt.txt", locale));
		formatMap.put(STEP_FILTER, RB.getStringResource(RB_KEY,
				"STEP_FILTER.fmt.txt", locale));
		// A style other than these two, null included, adds no condition patterns. Operator lookups fall
		// back to the generic "textFormat.fmt.txt" pattern. Member filters have no such fallback,
		// because they read OLAP_EQUAL_TO and OLAP_IS_NOT_EQUAL_TO directly.
		if (CONDITION_FORMAT_TEXT.equals(conditionFormatStyle)) {
			formatMap.putAll(getConditionTextFormats(locale));
		} else if (CONDITION_FORMAT_SYMBOL.equals(conditionFormatStyle)) {
			formatMap.putAll(getConditionSymbolFormats(locale));
		}
		return formatMap;

	}

	/**
	 * Uses the default locale, flat layout and symbol condition patterns.
	 */
	public static List getAppliedFilters(Object selection) {
		return getAppliedFilters(selection, Locale.getDefault(), true);
	}

	/**
	 * No style map and no user value format, ":" after each label, and type 0, which escapes angle
	 * brackets for HTML output.
	 */
	public static List getAppliedFilters(Object selection, Locale locale,
			boolean flat) {
		return getAppliedFilters(selection, locale, flat, null,
				getFormatMap(locale, CONDITION_FORMAT_SYMBOL), null, ":");
	}

	/**
	 * Type 0 gives HTML spacing and breaks with "<" and ">" escaped; any other value gives
	 * plain-text spacing and newlines.
	 */
	public static List getAppliedFilters(Object selection, Locale locale,
			boolean flat, Map styleMap, Map formatMap, Format userValueFormat,
			String colon) {
		return getAppliedFilters(selection, locale, flat, styleMap, formatMap,
				userValueFormat, colon, 0);
	}

	/**
	 * Main dispatcher, and the result is never null. A provider with no query or no business model
	 * yields an empty list. Neither OLAP nor ROLAP goes to the relational path. ROLAP goes to the
	 * OLAP path with the query itself. Pure OLAP goes there only when the selection is also an
	 * OLAPDataSetInterface; otherwise nothing is collected. A DataSelection that is not a provider
	 * takes the relational path or the OLAP path with itself, following the same test.
	 */
	public static List getAppliedFilters(Object selection, Locale locale,
			boolean flat, Map styleMap, Map formatMap, Format userValueFormat,
			String colon, int type) {
		List fltrsList = null;
		if (selection instanceof BusinessQueryProviderInterface) {

			BusinessQuery query = ((BusinessQueryProviderInterface) selection)
					.getBusinessQuery();
			if (query == null || query.getBusinessModel() == null)
				return new ArrayList();
			boolean isOLAP = query.getBusinessModel().getStructure().isOLAP();
			boolean isROLAP = false;
			// An exception from the ROLAP check is discarded and leaves isROLAP false, so the
			// query is judged by isOLAP alone.
			try {
				isROLAP = isROLAP(query);
			} catch (Exception e) {
			}
			if (!isOLAP && !isROLAP) {
				fltrsList = getAppliedRelationalFilters(query, locale, flat,
						styleMap, formatMap, userValueFormat, type);
			} else if (isROLAP) {
				fltrsList = getAppliedOLAPFilters(query, locale, flat,
						styleMap, formatMap, colon, isROLAP, type);
			} else if (selection instanceof OLAPDataSetInterface) {
				fltrsList = getAppliedOLAPFilters(selection, locale, flat,
						styleMap, formatMap, colon, isROLAP, type);
			}
		} else if (selection instanceof DataSelection) {
			DataSelection dataSelection = (DataSelection) selection;
			boolean isOLAP = dataSelection.getStructure().isOLAP();
			boolean isROLAP = false;
			try {
				isROLAP = isROLAP(dataSelection);
			} catch (Exception e) {
			}
			if (!isOLAP && !isROLAP) {
				fltrsList = getAppliedRelationalFilters(dataSelection, locale,
						flat, styleMap, formatMap, userValueFormat, type);
			} else {
				fltrsList = getAppliedOLAPFilters(dataSelection, locale, flat,
						styleMap, formatMap, colon, isROLAP, type);
			}
		}

		// Covers an OLAP provider that is not a dataset, and any selection of another type, so
		// callers can iterate without a null check.
		if (fltrsList == null) {
			fltrsList = new ArrayList();
		}

		return fltrsList;
	}

	/**
	 * Renders one filter expression, or returns null for any other expression type, which
	 * addTextToFilter then drops. Member lists are joined with ", ", data item paths with "." and
	 * value lists with ", ". Example: left labels Sales and Total, right values 10 and 20 with
	 * COMPARE_GT and IS_GREATER_THAN present give the pattern filled with "Sales.Total" and "10,
	 * 20".
	 */
	private static String getTextForExpression(final Object selection,
			final String cubeName, final ExpressionInterface expr,
			MetadataInterface mi, Locale locale, Map formatMap) {
		String ret = null;
		if (expr instanceof MemberFilterExpression) {
			String membersText = getReadableTextForMembers(selection, cubeName,
					((MemberFilterExpression) expr).getMemberNames(), mi,
					locale, ", ");
			if (((MemberFilterExpression) expr).isNegated()) {
				// Negation only changes which pattern receives the same member text.
				ret = formatMap.get(OLAP_IS_NOT_EQUAL_TO).toString();
				ret = Message.format(ret, new Object[] { membersText });
			} else {
				ret = formatMap.get(OLAP_EQUAL_TO).toString();
				ret = Message.format(ret, new Object[] { membersText });
			}
		} else if (expr instanceof DataBasedFilterExpression) {
			// Generic three-slot pattern, kept as the fallback when getFormatForOperator finds no
			// pattern for the operator.
			ret = RB.getStringResource(RB_KEY, "textFormat.fmt.txt", locale);
			String dataNames = getReadableTextForMembers(selection, cubeName,
					((DataBasedFilterExpression) expr).getLeftExpression(), mi,
					locale, ".");
			List rightList = ((DataBasedFilterExpression) expr)
					.getRightExpression();
			String filterValue = getReadableText(rightList, locale);
			ComparisonOperator operator = ((DataBasedFilterExpression) expr)
					.getComparisonOperator();
			String operatorText = ((DataBasedFilterExpression) expr)
					.getComparisonOperator().toString();
			String conditionTextFormat = getFormatForOperator(operator,
					formatMap);
			if (conditionTextFormat != null) {
				ret = Message.format(conditionTextFormat, new Object[] {
						dataNames, filterValue });
			} else {
				// The fallback pattern gets the operator's toString in its middle slot, between
				// the names and the values.
				ret = Message.format(ret, new Object[] { dataNames,
						operatorText, filterValue });
			}
		} else if (expr instanceof DataBasedFilterExpression_Between) {
			// Between expressions always receive three arguments: names, lower bound text and
			// upper bound text.
			ret = RB.getStringResource(RB_KEY, "textFormat.fmt.txt", locale);
			String dataNames = getReadableTextForMembers(
					selection,
					cubeName,
					((DataBasedFilterExpression_Between) expr)
							.getWhatToCompare(), mi, locale, ".");
			List lowerLimit = ((DataBasedFilterExpression_Between) expr)
					.getLowerBound();
			String lowerLimitText = getReadableText(lowerLimit, locale);
			List upperLimit = ((DataBasedFilterExpression_Between) expr)
					.getUpperBound();
			String upperLimitText = getReadableText(upperLimit, locale);
			Object conditionTextFormat = null;
			if (((DataBasedFilterExpression_Between) expr).isNegated()) {
				conditionTextFormat = formatMap.get(IS_NOT_BETWEEN);
			} else {
				conditionTextFormat = formatMap.get(IS_BETWEEN);
			}
			if (conditionTextFormat != null) {
				ret = Message.format(conditionTextFormat.toString(), new Object[] {
						dataNames, lowerLimitText, upperLimitText });
			} else {
				// Here the generic pattern's middle slot holds the lower bound, not an operator.
				ret = Message.format(ret, new Object[] { dataNames,
						lowerLimitText, upperLimitText });
			}

		}
		return ret;
	}

	/**
	 * Renders one step; unknown step types return null. Compound steps recurse into their
	 * children. When there is more than one child, each piece is put in parentheses, and the
	 * condition at the same index follows a piece only when that child gave text. Example:
	 * children A, B, C with conditions AND, OR give "(A) AND (B) OR (C)"; if B gives null the
	 * result is "(A) AND (C)".
	 */
	private static String getTextForStep(final Object selection,
			final String cubeName, final StepInterface step,
			MetadataInterface mi, Locale locale, Map formatMap) {
		String ret = null;
		if (step instanceof CompoundStep) {
			List steps = ((CompoundStep) step).getSteps();
			List conds = ((CompoundStep) step).getStepsConditions();
			int conditionCount = conds.size();
			int stepsLength = steps.size();
			for (int i = 0; i < stepsLength; ++i) {
				String str = getTextForStep(selection, cubeName,
						(StepInterface) steps.get(i), mi, locale, formatMap);
				if (str != null) {
					// A compound step with a single child adds no parentheses around it.
					if (stepsLength > 1) {
						str = "(" + str + ")";
					}
					if (ret == null) {
						ret = str;
					} else {
						ret = ret + str;
					}
					// Conditions are matched by child index; a missing condition just means
					// nothing is appended after that child.
					if (conditionCount > i) {
						ret = ret + " " + conds.get(i) + " ";
					}
				}
			}
		} else if (step instanceof DataItemMemberFilter) {
			// Member filter steps render exactly like MemberFilterExpression in
			// getTextForExpression.
			String membersText = getReadableTextForMembers(selection, cubeName,
					((DataItemMemberFilter) step).getMemberNames(), mi, locale,
					", ");
			if (((DataItemMemberFilter) step).isNegated()) {
				ret = formatMap.get(OLAP_IS_NOT_EQUAL_TO).toString();
				ret = Message.format(ret, new Object[] { membersText });
			} else {
				ret = formatMap.get(OLAP_EQUAL_TO).toString();
				ret = Message.format(ret, new Object[] { membersText });
			}
		} else if (step instanceof DataItemRankFilter) {
			ret = getRankStepText(selection, (DataItemRankFilter) step, locale);
		} else if (step instanceof com.ralnoro.iquery.metadata.business.step.olap.DataItemRankFilter) {
			ret = getRankStepText(selection,
					(com.ralnoro.iquery.metadata.business.step.olap.DataItemRankFilter) step,
					locale);
		} else if (step instanceof DataItemMemberPropertiesFilter) {
			// The property label comes from metadata matched by property name and cube name. Only
			// the first property returned is used.
			String propertyName = ((DataItemMemberPropertiesFilter) step)
					.getmemberPropertyNameExpression();
			Filter filter = new Filter();
			filter.setPropertyName(propertyName);
			filter.setCubeName(cubeName);
			try {
				// Metadata is fetched from the business model only when none was passed in; the
				// reassignment stays local to this call.
				if (mi == null && selection instanceof BusinessQuery) {
					mi = MetadataProvider
							.getMetadata((((BusinessQuery) selection)
									.getBusinessModel()));
				}
				String memberPropertyName = "";
				// With no metadata available the property slot is filled with an empty string
				// rather than skipping the step.
				if (mi != null) {
					memberPropertyName = mi.getProperties(filter)[0]
							.getLabel();
				}
				List memberPropertyValue = ((DataItemMemberPropertiesFilter) step)
						.getRightExpression();
				String memberPropertyValueText = getReadableText(
						memberPropertyValue, locale);
				ComparisonOperator operator = ((DataItemMemberPropertiesFilter) step)
						.getOperator();
				String operatorText = ((DataItemMemberPropertiesFilter) step)
						.getOperator().toString();
				String conditionTextFormat = getFormatForOperator(operator,
						formatMap);
				if (conditionTextFormat != null) {
					ret = Message.format(conditionTextFormat, new Object[] {
							memberPropertyName, memberPropertyValueText });
				} else {

					ret = Message.format(
							RB.getStringResource(RB_KEY, "textFormat.fmt.txt",
									locale), new Object[] { memberPropertyName,
									operatorText, memberPropertyValueText });
				}
			} catch (OLAPException e) {
				// On a metadata or OLAP failure ret stays null, so this step contributes no text.
				e.printStackTrace();
			} catch (MetadataException e) {
				e.printStackTrace();
			}

		} else if (step instanceof DataItemDataBasedFilter) {
			// Left-side items are joined with "." for the name slot; the value list is joined with
			// ", " for the value slot.
			String dataNames = getReadableTextForMembers(selection, cubeName,
					((DataItemDataBasedFilter) step).getLeftExpression(), mi,
					locale, ".");
			List leftExpression = ((DataItemDataBasedFilter) step)
					.getLeftExpression();
			String leftExpressionText = getReadableText(leftExpression, locale);
			List rightExpression = ((DataItemDataBasedFilter) step)
					.getRightExpression();
			String filterValue = getReadableText(rightExpression, locale);
			ComparisonOperator operator = ((DataItemDataBasedFilter) step)
					.getOperator();
			String operatorText = ((DataItemDataBasedFilter) step)
					.getOperator().toString();
			String conditionTextFormat = getFormatForOperator(operator,
					formatMap);
			if (conditionTextFormat != null) {
				ret = Message.format(conditionTextFormat, new Object[] {
						dataNames, filterValue });
			} else {
				ret = Message
						.format(RB.getStringResource(RB_KEY,
								"textFormat.fmt.txt", locale), new Object[] {
								dataNames, operatorText, filterValue });
			}
		}
		return ret;
	}

	/**
	 * Returns at most one entry for the role: the first data-based or rank step that yields text.
	 * Row steps are labelled with "rows.txt", column steps with "columns.txt", any other role with
	 * an empty label. The colon is appended before styling, so it sits inside the label span.
	 */
	private static List getBusinessQueryFiltersForRole(Object selection,
			String cubeName, Role role, MetadataInterface mi, Locale locale,
			boolean flat, Map styleMap, Map formatMap, String colon) {
		BusinessQuery rowcolumnSelection = null;
		List filterList = new ArrayList();
		if (selection instanceof BusinessQuery) {
			rowcolumnSelection = (BusinessQuery) selection;
		} else if (selection instanceof BusinessQueryProviderInterface) {
			rowcolumnSelection = ((BusinessQueryProviderInterface) selection)
					.getBusinessQuery();
		}
		if (rowcolumnSelection != null) {
			List steps = rowcolumnSelection.getSteps(role);

			// Fetched once before the loop and used only when no operator-specific pattern exists.
			String conditionTextFormat = RB.getStringResource(RB_KEY,
					"textFormat.fmt.txt", locale);

			int stepsSize = steps.size();

			for (int i = 0; i < stepsSize; ++i) {
				StepInterface step = (StepInterface) steps.get(i);
				String filterTxt = null;
				if (step instanceof BusinessQueryDataBasedFilter) {
					String dataNames = getReadableTextForMembers(selection,
							cubeName,
							((BusinessQueryDataBasedFilter) step)
									.getLeftExpression(), mi, locale, ".");
					List rightExpression = ((BusinessQueryDataBasedFilter) step)
							.getRightExpression();
					String filterValue = getReadableText(rightExpression,
							locale);
					ComparisonOperator operator = ((BusinessQueryDataBasedFilter) step)
							.getOperator();
					String operatorText = ((BusinessQueryDataBasedFilter) step)
							.getOperator().toString();
					String conditionTextFormatForOperator = getFormatForOperator(
							operator, formatMap);
					if (conditionTextFormatForOperator != null) {
						filterTxt = Message.format(
								conditionTextFormatForOperator, new Object[] {
										dataNames, filterValue });
					} else {
						filterTxt = Message.format(conditionTextFormat,
								new Object[] { dataNames, operatorText,
										filterValue });
					}
				} else if (step instanceof BusinessQueryRankFilter) {
					// Business query rank steps use the metadata-aware overload, which reads the
					// rank patterns from formatMap.
					filterTxt = getRankStepText(selection, cubeName,
							(BusinessQueryRankFilter) step, mi, locale,
							formatMap);
				}
				if (filterTxt != null) {
					String roleText = "";
					if (role == Role.ROW) {
						roleText = RB.getStringResource(RB_KEY, "rows.txt",
								locale);
					} else if (role == Role.COLUMN) {
						roleText = RB.getStringResource(RB_KEY, "columns.txt",
								locale);
					}
					if (colon != null) {
						roleText = roleText + colon;
					}
					roleText = addStyleInfo(roleText, styleMap,
							FILTER_LABEL_SPAN);
					filterTxt = addStyleInfo(filterTxt, styleMap,
							FILTER_TEXT_SPAN);
					Object filterFmt = formatMap.get(ROW_COLUMN_FILTER);
					if (filterFmt != null) {
						filterList.add(Message.format(filterFmt.toString(),
								new Object[] { roleText, filterTxt }));
					} else {
						// Without a wrapping pattern the caller gets an array whose label and text
						// are both already styled.
						filterList.add(new String[] { roleText + " ",
								filterTxt });
					}
					// We found the first filter item, so lets break.
					// If we wanted all the filter items, we should remove the
					// following line.
					break;
				}
			}
		}
		return filterList;
	}

	/**
	 * Maps only the six comparison operators to pattern keys. It returns null when the operator or
	 * map is null, for any other operator, or when the key is absent. Each caller then falls back
	 * to the generic three-slot pattern. Both condition styles from getFormatMap supply all six
	 * keys; a map built with neither style supplies none.
	 */
	private static String getFormatForOperator(
			final ComparisonOperator operator, final Map formatMap) {
		String conditionTextFormat = null;
		if (operator != null && formatMap != null) {
			if (operator == ComparisonOperator.COMPARE_EQ) {
				if (formatMap.containsKey(IS_EQUALS)) {
					conditionTextFormat = formatMap.get(IS_EQUALS).toString();
				}
			} else if (operator == ComparisonOperator.COMPARE_NEQ) {
				if (formatMap.containsKey(IS_NOT_EQUALS)) {
					conditionTextFormat = formatMap.get(IS_NOT_EQUALS)
							.toString();
				}
			} else if (operator == ComparisonOperator.COMPARE_GT) {
				if (formatMap.containsKey(IS_GREATER_THAN)) {
					conditionTextFormat = formatMap.get(IS_GREATER_THAN)
							.toString();
				}
			} else if (operator == ComparisonOperator.COMPARE_GE) {
				if (formatMap.containsKey(IS_GREATER_THAN_OR_EQUAL)) {
					conditionTextFormat = formatMap
							.get(IS_GREATER_THAN_OR_EQUAL).toString();
				}
			} else if (operator == ComparisonOperator.COMPARE_LT) {
				if (formatMap.containsKey(IS_LESS_THAN)) {
					conditionTextFormat = formatMap.get(IS_LESS_THAN)
							.toString();
				}
			} else if (operator == ComparisonOperator.COMPARE_LE) {
				if (formatMap.containsKey(IS_LESS_THAN_OR_EQUAL)) {
					conditionTextFormat = formatMap.get(IS_LESS_THAN_OR_EQUAL)
							.toString();
				}
			}
		}
		return conditionTextFormat;
	}

	/**
	 * Fills the rank pattern with the order label, the rank value as a decimal string, the type
	 * label and the qualifier labels joined with ".". Example: order top, value 10, type count and
	 * qualifiers Sales give the pattern filled with those four. An order or type that
	 * FilterAndRankModel does not resolve leaves its slot null.
	 */
	private static String getRankStepText(final Object source,
			final String module, BusinessQueryRankFilter rankFilter,
			MetadataInterface mi, Locale locale, Map formatMap) {
		String rankOrder = null;
		String _format = null;
		String rankType = null;
		String includeTies = null;
		RankOrderEnum order = FilterAndRankModel.getRankOrder(rankFilter
				.getRankOrder());
		if (null != order)
			rankOrder = order.getLabel(locale);
		includeTies = Integer.toString(rankFilter.getValue());
		RankTypeEnum type = FilterAndRankModel.getRankType(rankFilter
				.getRankType());
		if (null != type)
			rankType = type.getLabel(locale);
		String ranksByItems = getReadableTextForMembers(source, module,
				rankFilter.getRankQualifiers(), mi, locale, ".");
		// A missing pattern in formatMap falls back to the same resources getFormatMap uses, so a
		// caller-built map may omit the rank keys.
		if (rankFilter.isIncludeTies()) {
			if (formatMap.containsKey(RANK_WITH_TIES)) {
				_format = formatMap.get(RANK_WITH_TIES).toString();
			} else {
				_format = com.ralnoro.dataselectors.filterandrank.RB
						.getStringResource("FilterAndRankModel.",
								"rankWithTiesFormat.txt.fmt", locale);
			}
		} else {
			if (formatMap.containsKey(RANK_WITHOUT_TIES)) {
				_format = formatMap.get(RANK_WITHOUT_TIES).toString();
			} else {
				_format = com.ralnoro.dataselectors.filterandrank.RB
						.getStringResource("FilterAndRankModel.",
								"rankWithoutTiesFormat.txt.fmt", locale);
			}
		}
		return Message.format(_format, new Object[] { rankOrder, includeTies,
				rankType, ranksByItems });
	}

	/**
	 * Rank text for OLAP data item steps is produced by Util.localizeRankStatus from localized
	 * labels. Order and type codes outside the listed values leave their label null. The tie flag
	 * is passed as the string "1" or "0". Qualifiers are resolved with no cube name and no
	 * preloaded metadata.
	 */
	private static String getRankStepText(final Object selection,
			com.ralnoro.iquery.metadata.business.step.olap.DataItemRankFilter step,
			Locale locale) {
		String rankValue = null;
		String includeTies;
		// rank order: 0 = top, 1 = bottom
		if (step.getRankOrder() == 0) {
			rankValue = com.ralnoro.swing.visuals.dataselectors.ranking.RB
					.getStringResource("RankingSelector.", "topRadio.txt",
							locale);
		} else if (step.getRankOrder() == 1) {
			rankValue = com.ralnoro.swing.visuals.dataselectors.ranking.RB
					.getStringResource("RankingSelector.", "bottomRadio.txt",
							locale);
		}
		int value = step.getValue();
		includeTies = step.isIncludeTies() ? "1" : "0";
		String type = null;
		// rank type: 0 = count, 1 = percent, 2 = sum
		if (step.getRankType() == 0) {
			type = com.ralnoro.swing.visuals.dataselectors.ranking.RB
					.getStringResource("RankingSelector.", "count.txt", locale);
		} else if (step.getRankType() == 1) {
			type = com.ralnoro.swing.visuals.dataselectors.ranking.RB
					.getStringResource("RankingSelector.", "percent.txt",
							locale);
		} else if (step.getRankType() == 2) {
			type = com.ralnoro.swing.visuals.dataselectors.ranking.RB
					.getStringResource("RankingSelector.", "sum.txt", locale);
		}
		String qualifierText = Util.localizeRankStatus(
				rankValue,
				value,
				type,
				includeTies,
				getReadableTextForMembers(selection, null,
						step.getRankQualifiers(), null, locale, "."), locale);
		return qualifierText;
	}

	/**
	 * Relational rank steps always use the count label and pass no qualifier text, unlike the OLAP
	 * overload.
	 */
	private static String getRankStepText(final Object selection,
			DataItemRankFilter step, Locale locale) {
		String rankValue = null;
		String includeTies;
		// rank order: 0 = top, 1 = bottom
		if (step.getRankOrder() == 0) {
			rankValue = com.ralnoro.swing.visuals.dataselectors.ranking.RB
					.getStringResource("RankingSelector.", "topRadio.txt",
							locale);
		} else if (step.getRankOrder() == 1) {
			rankValue = com.ralnoro.swing.visuals.dataselectors.ranking.RB
					.getStringResource("RankingSelector.", "bottomRadio.txt",
							locale);
		}
		int value = step.getValue();
		includeTies = step.isIncludeTies() ? "1" : "0";
		String type = com.ralnoro.swing.visuals.dataselectors.ranking.RB
				.getStringResource("RankingSelector.", "count.txt", locale);
		
		String qualifierText = Util.localizeRankStatus(
				rankValue,
				value,
				type,
				includeTies,
				null, locale);
		return qualifierText;
	}

	/**
	 * Converts each expression to a label and joins the labels with join. A separator is added
	 * before every non-empty label except at index 0, so labels "", "B" with "." give ".B". In
	 * ROLAP mode the label is the text between the last "[" and the last "]". Otherwise member
	 * names are resolved through metadata to the labels of the member and its ancestors. DataItems
	 * contribute their own label.
	 */
	private static String getReadableTextForMembers(Object selection,
			String cubeName, List expressions, MetadataInterface mi,
			Locale locale, String join) {
		String ret = "";
		BusinessQuery query = null;
		if (selection instanceof BusinessQuery) {
			query = (BusinessQuery) selection;
		} else if (selection instanceof BusinessQueryProviderInterface) {
			query = ((BusinessQueryProviderInterface) selection)
					.getBusinessQuery();
		}
		// A null query gives false without an exception, so non-query selections take the metadata
		// path.
		boolean isROLAP = false;
		try {
			isROLAP = isROLAP(query);
		} catch (MetadataException e1) {
		}
		int sz = expressions.size();
		for (int i = 0; i < sz; ++i) {
			try {

				String memberLabel = null;
				Object currentExpression = expressions.get(i);
				// Other expression kinds leave memberLabel null and add nothing to the result.
				if (currentExpression instanceof StringExpression) {
					if (isROLAP) {
						String text = ((StringExpression) currentExpression)
								.getText();
						if (text != null) {
							// Example: "[Geo].[&TEurope]" gives "&TEurope" between the last
							// brackets; the "&T" prefix is then dropped, leaving "Europe".
							int lowerIndex = text.lastIndexOf("[");
							int upperIndex = text.lastIndexOf("]");

							if ((lowerIndex != -1) && (upperIndex != -1)) {
								memberLabel = text.substring(lowerIndex + 1,
										upperIndex).trim();
								if ((memberLabel.length() >= 2)
										&& (memberLabel.startsWith("&T") || memberLabel
												.startsWith("&S"))) {
									memberLabel = memberLabel.substring(2);
								}
							}
						}
					} else {
						String uniqueMemberName = expressionUtil
								.getReadableText((StringExpression) currentExpression);
						Filter mdataFilter = new Filter();

						// Requesting ancestors as well as the member itself makes the label a
						// dotted path, joined in the order getMembers returns them.
						mdataFilter
								.setTreeOperator(Filter.ANCESTORS_TREE_OPERATOR
										| Filter.SELF_TREE_OPERATOR);
						mdataFilter.setUniqueMemberName(uniqueMemberName);
						mdataFilter.setCubeName(cubeName);
						// Metadata is fetched once on first need and reused for later expressions
						// in the same call.
						if (mi == null) {
							mi = MetadataProvider.getMetadata(query
									.getBusinessModel());
						}
						if (mi != null) {
							// Arguments 0 and -1 are passed as given; every returned member is
							// examined.
							MemberInterface members[] = mi.getMembers(
									mdataFilter, 0, -1);

							for (int j = 0; j < members.length; j++) {
								// member type 2 is skipped
								if (members[j].getType() != 2) {
									String currentString = members[j]
											.getLabel().trim();
									if (memberLabel != null) {
										memberLabel = memberLabel + "."
												+ currentString;
									} else {
										memberLabel = currentString;
									}
								}
							}
						}
					}
				} else if (currentExpression instanceof DataItem) {
					DataItem element = (DataItem) currentExpression;
					memberLabel = element.getLabel();
				}
				if (memberLabel != null && memberLabel.length() > 0) {
					if (i != 0) {
						ret = ret + join;
					}
					ret = ret + memberLabel;
				}
			} catch (MetadataException e) {
				e.printStackTrace();
			} catch (OLAPException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Joins the readable text of each expression with ", ", skipping nulls. As in
	 * getReadableTextForMembers, the separator depends on the index rather than on prior output,
	 * so a null first element makes the result start with ", ". Every element must be an
	 * ExpressionInterface.
	 */
	private static String getReadableText(final List expressions, Locale locale) {
		String ret = "";
		int sz = expressions.size();
		for (int i = 0; i < sz; ++i) {
			try {
				ExpressionInterface currentExpression = (ExpressionInterface) expressions
						.get(i);
				String memberLabel = expressionUtil
						.getReadableText(currentExpression);
				if (memberLabel != null) {
					if (i != 0) {
						// TODO maybe we should pass this value
						ret = ret + ", ";
					}
					ret += memberLabel;
				}
			} catch (MetadataException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Collects OLAP and ROLAP filter texts in a fixed order: query-level ROLAP filters, then
	 * per-result-item texts in result item order, then column filters, then row filters. Cube name
	 * and metadata come from the dataset when the selection is one. For a DataSelection they come
	 * from its first DataSourceCube. Failures leave the cube name "" and the metadata null, and
	 * later lookups fetch metadata as needed.
	 */
	private static List getAppliedOLAPFilters(Object selection, Locale locale,
			boolean flat, Map styleMap, Map formatMap, String colon,
			boolean isROLAP, int type) {
		List filterList = new ArrayList();
		BusinessQuery query = null;
		String cubeName = "";
		MetadataInterface mi = null;
		if (selection instanceof BusinessQueryProviderInterface) {
			query = ((BusinessQueryProviderInterface) selection)
					.getBusinessQuery();
			if (selection instanceof OLAPDataSetInterface) {
				OLAPDataSetInterface dataSet = (OLAPDataSetInterface) selection;
				try {
					cubeName = dataSet.getCubeName();
					mi = dataSet.getDatabaseMetadata();
				} catch (OLAPException e) {
					e.printStackTrace();
				}
			}
		} else if (selection instanceof DataSelection) {
			query = (DataSelection) selection;
			try {
				// The class object is loaded on first use and cached in the static field; a
				// missing class is raised as NoClassDefFoundError, which the catch below does not
				// handle.
				List dsList = ((DataSelection) query).getObjects(true,
						dataSourceCubeClass == null ? (dataSourceCubeClass = loadClass("com.ralnoro.iquery.metadata.business.DataSourceCube"))
								: dataSourceCubeClass);
				if (dsList.size() > 0) {
					DataSourceCube dsCube = (DataSourceCube) dsList.get(0);
					cubeName = dsCube.getCube().getCubeName();
				}
			} catch (MetadataException e) {
				e.printStackTrace();
			}
		}
		if (query != null) {

			// ROLAP queries take their filters from the query-level list here and skip the
			// per-item map below.
			if (isROLAP) {
				filterList.addAll(processRolapBusinessQueryFilters(query,
						locale, formatMap, styleMap, type));
			}

			List items = query.getResultItems();

			Map resultItemFilterMap = new HashMap(5);

			if (!isROLAP) {
				List filterItems = query.getFilters();
				for (Iterator fltrs = (filterItems).iterator(); fltrs.hasNext();) {
					FilterItem filterItem = (FilterItem) fltrs.next();
					// By-group filters are excluded so that grouping filters are not shown as user
					// filters.
					if (!ByGroupCreator.isByGroupFilter(query,
							filterItem.getExpression())) {
						List rsltList = filterItem.getDataItems(1);
						for (Iterator rsltItr = rsltList.iterator(); rsltItr
								.hasNext();) {
							// When one item appears under several filter items, the later one
							// replaces the earlier, so only its expression is shown for that item.
							resultItemFilterMap.put(rsltItr.next(), filterItem);
						}
					}
				}
			}

			int nresultItems = items.size();

			for (int i = 0; i < nresultItems; ++i) {
				BusinessItem item = (BusinessItem) items.get(i);
				if (item instanceof DataItem) {
					DataItem element = (DataItem) item;

					String metaData = null;
					// Measures never take the expression path; their filtering shows through their
					// steps instead.
					if (resultItemFilterMap.containsKey(element)
							&& (element.getStructure() != StructureOfDataItem.STRUCTURE_MEASURE)) {
						metaData = getTextForExpression(selection, cubeName,
								((FilterItem) resultItemFilterMap.get(element))
										.getExpression(), mi, locale, formatMap);
						addTextToFilter(filterList, metaData, element, colon,
								formatMap, styleMap);
					} else {
						List steps = element.getSteps();
						// Steps are visited last to first and every step with text is added,
						// unlike getRelationalStepFilters, which keeps only the first.
						for (int j = steps.size() - 1; j >= 0; --j) {
							metaData = getTextForStep(selection, cubeName,
									(StepInterface) steps.get(j), mi, locale,
									formatMap);
							addTextToFilter(filterList, metaData, element,
									colon, formatMap, styleMap);
						}
					}

				}
			}

			filterList.addAll(getBusinessQueryFiltersForRole(selection,
					cubeName, Role.COLUMN, mi, locale, flat, styleMap,
					formatMap, colon));
			filterList.addAll(getBusinessQueryFiltersForRole(selection,
					cubeName, Role.ROW, mi, locale, flat, styleMap, formatMap,
					colon));
		}
		return filterList;
	}

	/**
	 * Adds nothing for null text. The colon is appended to the label before styling. With a
	 * STEP_FILTER pattern the entry is a formatted string of the styled label and the styled text.
	 * Without one it is an array of the styled label plus " " and the unstyled text.
	 */
	private static void addTextToFilter(List filterList, String metaData,
			DataItem element, String colon, Map formatMap, Map styleMap) {
		if (metaData != null) {
			String dataLabel = element.getLabel();
			if (colon != null) {
				dataLabel = dataLabel + colon;
			}
			Object filterStepFormat = formatMap.get(STEP_FILTER);
			dataLabel = addStyleInfo(dataLabel, styleMap, FILTER_LABEL_SPAN);
			String styledData = addStyleInfo(metaData, styleMap,
					FILTER_TEXT_SPAN);
			if (filterStepFormat != null) {
				String filterText = Message.format(
						filterStepFormat.toString(), new Object[] { dataLabel,
								styledData });
				filterList.add(filterText);
			} else {
				dataLabel = dataLabel + " ";
				filterList.add(new String[] { dataLabel, metaData });
			}
		}
	}

	/**
	 * Returns text unchanged when text or the map is null, and unwrapped when the entry is
	 * missing, not a String or empty. Example: {Filter_Text_Span: "class='f'"} and "x" give "<span
	 * class='f'>x</span>".
	 */
	private static String addStyleInfo(String text, Map styleMap,
			String spanName) {
		String ret = text;
		if ((text != null) && (styleMap != null)) {
			boolean hasSpan = false;
			StringBuffer spanBuffer = new StringBuffer();
			Object spanInfo = styleMap.get(spanName);
			if (spanInfo instanceof String) {
				if (((String) spanInfo).length() > 0) {
					hasSpan = true;
					spanBuffer.append("<span ").append(spanInfo).append(">");
				}
			}
			spanBuffer.append(text);
			if (hasSpan) {
				spanBuffer.append("</span>");
			}
			ret = spanBuffer.toString();
		}
		return ret;
	}

	/**
	 * Returns a flat list of filter texts with a styled AND label between consecutive ones. OLAP
	 * and ROLAP queries use the OLAP path with type 1 and freeFormText in the colon slot. Only
	 * string entries survive there: arrays and empty strings are dropped, so ["a", array, "", "b"]
	 * becomes ["a", AND, "b"]. Other queries use the relational list builder.
	 */
	public static List getAppliedFiltersAndOperatorsList(BusinessQuery bq,
			Locale locale, Map styles, Map formatMap, Format dateFormat,
			String freeFormText) {
		List appliedFilters = new ArrayList();
		if ((bq == null) || (bq.getBusinessModel() == null)) {
			return appliedFilters;
		}
		boolean isROLAP = false;
		try {
			isROLAP = isROLAP(bq);
		} catch (MetadataException e) {
		}
		if ((isROLAP)
				|| (bq.getBusinessModel().getStructure().isOLAP())) {
			// Type 1 selects plain-text output, so ROLAP function-call names are not escaped.
			int type = 1;
			List filters = getAppliedOLAPFilters(bq, locale, false, styles,
					formatMap, freeFormText, isROLAP, type);
			String and = com.ralnoro.dataselectors.filters.RB.getStringResource(
					"Util.", "Boolean.AND.Label.txt", locale);
			and = addStyleInfo(and, styles, LOGICAL_OPERATOR_SPAN);
			int fcount = filters.size();
			for (int i = 0; i < fcount; ++i) {
				Object f = filters.get(i);
				if (f instanceof String) {
					String t = (String) f;
					if (t.length() > 0) {
						if (appliedFilters.size() > 0) {
							appliedFilters.add(and);
						}
						appliedFilters.add(t);
					}
				}
			}
		} else {
			appliedFilters = getAppliedRelationalFilterAndOperatorList(
					bq, locale, styles, formatMap, dateFormat, 1);
		}
		return appliedFilters;
	}

	/**
	 * Turns each entry of the relational map list into its styled "Text" followed by its styled
	 * "Cond" when that is non-empty. Step filter strings are then appended, each preceded by AND
	 * whenever the list already holds something. Array-form step entries are skipped.
	 */
	private static List getAppliedRelationalFilterAndOperatorList(
			BusinessQuery qry, Locale _loc, Map styles, Map formatMap,
			Format dateFormat, int outType) {

		List ret = new ArrayList();
		if (qry != null) {

			List mapList = getRelationalFilterMap(qry, formatMap, dateFormat,
					outType, _loc);
			if (mapList != null) {
				int nmaps = mapList.size();
				for (int i = 0; i < nmaps; ++i) {
					Map m = (Map) mapList.get(i);
					String txt = (String) m.get("Text");
					txt = addStyleInfo(txt, styles, FILTER_TEXT_SPAN);
					ret.add(txt);

					String cond = (String) m.get("Cond");
					cond = addStyleInfo(cond, styles, LOGICAL_OPERATOR_SPAN);
					if (cond != null && cond.length() > 0)
						ret.add(cond);

				}
			}
			List stepsList = getRelationalStepFilters(qry, _loc, styles,
					formatMap);
			if (stepsList != null) {
				String and = null;
				and = com.ralnoro.dataselectors.filters.RB.getStringResource(
						"Util.", "Boolean.AND.Label.txt", _loc);
				and = addStyleInfo(and, styles, LOGICAL_OPERATOR_SPAN);
				int nsteps = stepsList.size();
				for (int i = 0; i < nsteps; ++i) {
					Object t = stepsList.get(i);
					if (t instanceof String) {
						String f = (String) t;
						if (f.length() > 0) {
							if (ret.size() > 0) {
								ret.add(and);
							}
							ret.add(t);
						}
					}
				}
			}

		}

		return ret;
	}

	/**
	 * Returns the adapter's expression info list, whose maps carry "Text", "Cond" and "Nest"
	 * entries. A query whose only filter is a by-group filter gives an empty list. The date format
	 * is attached to every understood DefaultFilterItem, and the caller's condition patterns are
	 * pushed to the factory. Both happen before getExpressionInfo runs, so its text reflects them.
	 */
	private static List getRelationalFilterMap(BusinessQuery qry,
			Map formatMap, Format dateFormat, int outType, Locale _loc) {

		List ret = new ArrayList();
		if (qry != null) {
			List filterObjects = qry.getFilters();
			if (filterObjects.size() == 1) {
				FilterItem fi = (FilterItem) filterObjects.get(0);
				if (ByGroupCreator.isByGroupFilter(qry, fi.getExpression())) {
					return ret;
				}
			}
			BusinessQueryToAdvancedFilterModelAdapter adapter = new BusinessQueryToAdvancedFilterModelAdapter(
					qry);
			adapter.setLocale(_loc);
			if (dateFormat != null) {
				List flObjs = adapter.getSelectionTree()
						.getUnderstoodTestNodeList();
				int fcount = flObjs.size();
				for (int i = 0; i < fcount; ++i) {
					FilterLogicTestNodeInterface test = (FilterLogicTestNodeInterface) flObjs
							.get(i);
					FilterItemInterface item = test.getFilterItem();
					if (item instanceof DefaultFilterItem) {
						((DefaultFilterItem) item)
								.setUserValueFormatter(dateFormat);
					}
				}
			}
			FilterObjectFactoryInterface filterObjectFactory = adapter
					.getFilterObjectFactory();
			if (filterObjectFactory instanceof BaseAdvancedFilterObjectFactory) {
				setConditionMessageFormats(
						((BaseAdvancedFilterObjectFactory) filterObjectFactory),
						formatMap);
			}

			ret = com.ralnoro.dataselectors.filters.Util.getExpressionInfo(
					adapter.getSelectionTree(), outType, _loc, false);
		}

		return ret;

	}

	/**
	 * The whole relational filter tree becomes a single string entry, spanning all map entries;
	 * step filter entries follow it unchanged.
	 */
	private static List getAppliedRelationalFilters(BusinessQuery qry,
			Locale _loc, boolean oneLine, Map styles, Map formatMap,
			Format dateFormat, int outType) {
		List ret = new ArrayList();

		List mapList = getRelationalFilterMap(qry, formatMap, dateFormat,
				outType, _loc);
		if (mapList != null && mapList.size() > 0) {
			ret.add(getFormattedExpressionString(mapList, outType, 0, mapList
					.size() - 1, styles, oneLine));
		}

		List stepFilters = getRelationalStepFilters(qry, _loc, styles,
				formatMap);
		ret.addAll(stepFilters);

		return ret;

	}

	/**
	 * For each result data item, steps are visited last to first and only the first one yielding
	 * text is kept. Resolution runs with no cube name or preloaded metadata, so member labels load
	 * metadata from the query's model. The label gets " " before styling, and the array form adds
	 * another " " after it.
	 */
	public static List getRelationalStepFilters(BusinessQuery qry,
			Locale _loc, Map styles, Map formatMap) {
		List ret = new ArrayList();

		if (qry != null) {

			List items = qry.getResultItems();

			int nresultItems = items.size();

			for (int i = 0; i < nresultItems; ++i) {
				BusinessItem item = (BusinessItem) items.get(i);
				if (item instanceof DataItem) {
					DataItem element = (DataItem) item;

					String metaData = null;
					List steps = element.getSteps();
					for (int j = steps.size() - 1; j >= 0; --j) {
						metaData = getTextForStep(qry, null,
								(StepInterface) steps.get(j), null, _loc,
								formatMap);

						if (metaData != null) {
							String dataLabel = element.getLabel();
							dataLabel = dataLabel + " ";
							dataLabel = addStyleInfo(dataLabel, styles,
									FILTER_LABEL_SPAN);
							String styledData = addStyleInfo(metaData, styles,
									FILTER_TEXT_SPAN);
							Object filterStepFormat = formatMap.get(STEP_FILTER);
							if (filterStepFormat != null) {
								String filterText = Message.format(
										filterStepFormat.toString(),
										new Object[] { dataLabel, styledData });
								ret.add(filterText);
							} else {
								ret.add(new String[] { dataLabel + " ",
										metaData });
							}
							break;
						}

					}

				}
			}
		}
		return ret;
	}

	// checks whether a relational query has result items in a row or
	// background role.
	private static boolean isROLAP(BusinessQuery query) throws MetadataException {
		// A null query or a non-relational input structure is never ROLAP; otherwise the first
		// result item in a row or background role decides. Each result item is cast to DataItem.
		if (query != null) {
			if (query.getInputStructure().isRelational()) {
				Iterator iter = query.getResultItems().iterator();
				while (iter.hasNext()) {
					DataItem dItem = (DataItem) iter.next();
					if (_isRolapRole(query.getResultItemRole(dItem))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Null roles count as non-ROLAP, so unassigned items never make a query ROLAP.
	 */
	private static boolean _isRolapRole(Role role) {
		if (role != null) {
			return (role.equals(Role.ROW) || role.equals(Role.BACKGROUND));
		}
		return false;
	}

	/**
	 * Renders the query-level filters of a ROLAP query, each as one styled string. Only data-based
	 * and IN expressions are handled; other filter kinds are skipped. Data-based names are
	 * prefixed with the filtered item's label, so "Region" and "Sales" give "Region.Sales".
	 */
	private static List processRolapBusinessQueryFilters(BusinessQuery query,
			Locale locale, Map formatMap, Map styleMap, int type) {
		List filterList = new ArrayList();
		if (query != null) {
			List filters = query.getFilters();
			for (Iterator filtersIter = filters.iterator(); filtersIter
					.hasNext();) {
				FilterItem filterItem = (FilterItem) filtersIter.next();
				ExpressionInterface expression = filterItem.getExpression();
				if (expression instanceof DataBasedFilterExpression) {
					ExpressionInterface whatToFilterExp = ((DataBasedFilterExpression) expression)
							.getWhatToFilter();
					String dataNames = getReadableTextForMembers(query, null,
							((DataBasedFilterExpression) expression)
									.getLeftExpression(), null, locale, ".");
					if (whatToFilterExp instanceof DataItem) {
						String name = ((DataItem) whatToFilterExp).getLabel();
						dataNames = name + "." + dataNames;
					}
					List rightList = ((DataBasedFilterExpression) expression)
							.getRightExpression();
					String filterValue = getReadableText(rightList, locale);
					ComparisonOperator operator = ((DataBasedFilterExpression) expression)
							.getComparisonOperator();
					String operatorText = ((DataBasedFilterExpression) expression)
							.getComparisonOperator().toString();
					String conditionTextFormat = getFormatForOperator(operator,
							formatMap);
					String filterTxt;
					if (conditionTextFormat != null) {
						filterTxt = Message.format(conditionTextFormat,
								new Object[] { dataNames, filterValue });
					} else {
						filterTxt = Message
								.format(RB.getStringResource(RB_KEY,
										"textFormat.fmt.txt", locale),
										new Object[] { dataNames, operatorText,
												filterValue });
					}
					// Each entry is styled here, so callers must not style it again.
					filterList.add(addStyleInfo(filterTxt, styleMap,
							FILTER_TEXT_SPAN));
				} else if (expression instanceof SimpleConditionalExpression_In) {
					String dataNames = "";
					ExpressionInterface whatToCompare = ((SimpleConditionalExpression_In) expression)
							.getWhatToCompare();
					if (whatToCompare instanceof DataItem) {
						dataNames = ((DataItem) whatToCompare).getLabel();
					} else {
						try {
							dataNames = expressionUtil
									.getReadableText(whatToCompare);
							// Function calls are tagged with " <FunctionCall>"; for HTML output
							// (type 0) the brackets become "&lt;" and "&gt;" so the tag stays
							// visible.
							if (whatToCompare instanceof FunctionCall) {
								dataNames = dataNames + " <FunctionCall>";
								if (type == 0) {
									dataNames = replaceSpecialChars(dataNames);
								}
							}
						} catch (MetadataException e2) {

						}
					}
					List rightList = ((SimpleConditionalExpression_In) expression)
							.getComparisonList();
					String filterValue = getReadableText(rightList, locale);
					String filterTxt;
					String conditionTextFormat = (String) formatMap
							.get(IS_IN_LIST_OR_EQUAL_TO);
					if (conditionTextFormat != null) {
						filterTxt = Message.format(conditionTextFormat,
								new Object[] { dataNames, filterValue });
					} else {
						// The fallback pattern receives an empty operator slot between the names
						// and the values.
						filterTxt = Message
								.format(RB.getStringResource(RB_KEY,
										"textFormat.fmt.txt", locale),
										new Object[] { dataNames, "",
												filterValue });
					}
					filterList.add(addStyleInfo(filterTxt, styleMap,
							FILTER_TEXT_SPAN));
				}
			}
		}
		return filterList;
	}

	/**
	 * Copies each condition pattern present in formatMap onto the matching condition of the
	 * factory; absent keys leave the factory's existing patterns. CONTAINS, DOES_NOT_CONTAIN and
	 * LIKE each also set their ALT counterpart, while NOT_LIKE is applied only to ALT_NOT_LIKE.
	 */
	private static void setConditionMessageFormats(
			BaseAdvancedFilterObjectFactory fof, Map formatMap) {
		if (fof != null) {
			if (formatMap.containsKey(IS_EQUALS)) {
				fof.IS_EQUALS.setConditionMessageFormat(formatMap.get(IS_EQUALS)
						.toString());
			}
			if (formatMap.containsKey(IS_NOT_EQUALS)) {
				fof.IS_NOT_EQUALS
						.setConditionMessageFormat(formatMap.get(IS_NOT_EQUALS)
								.toString());
			}
			if (formatMap.containsKey(IS_IN_LIST)) {
				fof.IS_IN_LIST.setConditionMessageFormat(formatMap.get(IS_IN_LIST)
						.toString());
			}
			if (formatMap.containsKey(IS_NOT_IN_LIST)) {
				fof.IS_NOT_IN_LIST
						.setConditionMessageFormat(formatMap.get(IS_NOT_IN_LIST)
								.toString());
			}
			if (formatMap.containsKey(IS_LESS_THAN)) {
				fof.IS_LESS_THAN.setConditionMessageFormat(formatMap.get(
						IS_LESS_THAN).toString());
			}
			if (formatMap.containsKey(IS_LESS_THAN_OR_EQUAL)) {
				fof.IS_LESS_THAN_OR_EQUAL
						.setConditionMessageFormat(formatMap.get(
								IS_LESS_THAN_OR_EQUAL).toString());
			}
			if (formatMap.containsKey(IS_GREATER_THAN)) {
				fof.IS_GREATER_THAN.setConditionMessageFormat(formatMap.get(
						IS_GREATER_THAN).toString());
			}
			if (formatMap.containsKey(IS_GREATER_THAN_OR_EQUAL)) {
				fof.IS_GREATER_THAN_OR_EQUAL
						.setConditionMessageFormat(formatMap
								.get(IS_GREATER_THAN_OR_EQUAL).toString());
			}
			if (formatMap.containsKey(IS_BETWEEN)) {
				fof.IS_BETWEEN.setConditionMessageFormat(formatMap
						.get(IS_BETWEEN).toString());
			}
			if (formatMap.containsKey(IS_NOT_BETWEEN)) {
				fof.IS_NOT_BETWEEN.setConditionMessageFormat(formatMap.get(
						IS_NOT_BETWEEN).toString());
			}
			if (formatMap.containsKey(IS_NULL)) {
				fof.IS_NULL.setConditionMessageFormat(formatMap.get(IS_NULL)
						.toString());
			}
			if (formatMap.containsKey(IS_NOT_NULL)) {
				fof.IS_NOT_NULL
						.setConditionMessageFormat(formatMap.get(IS_NOT_NULL)
								.toString());
			}
			if (formatMap.containsKey(CONTAINS)) {
				fof.CONTAINS
						.setConditionMessageFormat(formatMap.get(CONTAINS)
								.toString());
				fof.ALT_CONTAINS
						.setConditionMessageFormat(formatMap.get(CONTAINS)
								.toString());
			}
			if (formatMap.containsKey(DOES_NOT_CONTAIN)) {
				fof.DOES_NOT_CONTAIN.setConditionMessageFormat(formatMap.get(
						DOES_NOT_CONTAIN).toString());
				fof.ALT_NOT_CONTAINS.setConditionMessageFormat(formatMap.get(
						DOES_NOT_CONTAIN).toString());
			}
			if (formatMap.containsKey(LIKE)) {
				fof.LIKE.setConditionMessageFormat(formatMap.get(LIKE)
						.toString());
				fof.ALT_LIKE.setConditionMessageFormat(formatMap.get(LIKE)
						.toString());
			}
			if (formatMap.containsKey(NOT_LIKE)) {
				fof.ALT_NOT_LIKE.setConditionMessageFormat(formatMap
						.get(NOT_LIKE).toString());
			}
			if (formatMap.containsKey(IS_NOT_IN_LIST_OR_EQUAL_TO)) {
				fof.IS_NOT_IN_LIST_OR_EQUAL_TO
						.setConditionMessageFormat(formatMap.get(
								IS_NOT_IN_LIST_OR_EQUAL_TO).toString());
			}
			if (formatMap.containsKey(IS_IN_LIST_OR_EQUAL_TO)) {
				fof.IS_IN_LIST_OR_EQUAL_TO
						.setConditionMessageFormat(formatMap.get(
								IS_IN_LIST_OR_EQUAL_TO).toString());
			}
		}
	}

	/**
	 * Joins map entries from start to end into one string, with each entry's "Cond" between texts.
	 * In one-line mode the pieces are separated by single spaces. Otherwise each text and
	 * condition sits on its own line, indented two spaces per nesting level, using the smaller of
	 * the adjacent levels. Example, one line, type 1: texts A and B with Cond AND give A, space,
	 * AND, space, B.
	 */
	private static String getFormattedExpressionString(List texts, int type,
			int start, int end, Map styles, boolean oneLine) {
		if (texts == null)
			return "";

		StringBuffer ret = new StringBuffer();
		String _nbsp = null;
		String _br = null;

		// Type 0 gives HTML spacing and breaks and escapes angle brackets in the texts; any other
		// type gives plain spaces and newlines.
		if (type == 0) {
			_nbsp = com.ralnoro.dataselectors.filters.Util.HTML_NBSP;
			_br = com.ralnoro.dataselectors.filters.Util.HTML_BREAK;
		} else {
			_nbsp = com.ralnoro.dataselectors.filters.Util.TEXT_SPACE;
			_br = com.ralnoro.dataselectors.filters.Util.TEXT_NEWLINE;
		}

		// The list must be non-empty: the code below reads texts.get(start) unconditionally; the
		// only caller checks the size first.
		int lastIndex = texts.size() - 1;

		// Out-of-range bounds are clamped, and a reversed range is swapped, so any pair of ints
		// gives a valid range.
		if (start < 0)
			start = 0;
		if (start > lastIndex)
			start = lastIndex;
		if (end < 0)
			end = lastIndex;
		if (end > lastIndex)
			end = lastIndex;
		if (start > end) {
			int temp = start;
			start = end;
			end = temp;
		}

		// widen the range so that it does not begin or end inside a nested group
		int countBegin = ((Integer) ((Map) texts.get(start)).get("Nest"))
				.intValue();
		// Example: Nest values 0, 1, 1, 0 with start 2 walk back to index 0, the first level-0
		// entry, and start becomes 1.
		if (countBegin > 0) {
			while (start > 0) {
				--start;
				countBegin = ((Integer) ((Map) texts.get(start)).get("Nest"))
						.intValue();
				if (countBegin == 0) {
					start = start + 1;
					break;
				}
			}
		}
		int countEnd = ((Integer) ((Map) texts.get(end)).get("Nest"))
				.intValue();
		// Example: the same Nest values with end 1 walk forward to index 3 and end becomes 2, the
		// last nested entry.
		if (countEnd > 0) {
			while (end < lastIndex) {
				++end;
				countEnd = ((Integer) ((Map) texts.get(end)).get("Nest"))
						.intValue();
				if (countEnd == 0) {
					end = end - 1;
					break;
				}
			}
		}

		int lastcount = 0;

		for (int i = start; i < end; ++i) {
			int j;
			Map m = (Map) texts.get(i);
			int count = ((Integer) m.get("Nest")).intValue();

			// Opening indentation uses the smaller of this level and the previous one, so an entry
			// that opens a deeper group stays at the outer indent.
			int othercount = (count > lastcount) ? lastcount : count;
			if (!oneLine) {
				for (j = 0; j < othercount; ++j) {
					ret.append(_nbsp);
					ret.append(_nbsp);
				}
			}
			boolean hasSpan = false;
			// "Filter_Text_Span" is the same string as FILTER_TEXT_SPAN, so one style map serves
			// both this method and addStyleInfo.
			if ((styles != null) && styles.containsKey("Filter_Text_Span")) {
				Object spanInfo = styles.get("Filter_Text_Span");
				if (spanInfo instanceof String) {
					if (((String) spanInfo).length() > 0) {
						hasSpan = true;
						ret.append("<span ").append(spanInfo).append(">");
					}
				}
			}
			String txt = (String) m.get("Text");
			if (type == 0) {
				txt = replaceSpecialChars(txt);
			}
			ret.append(txt.trim());
			if (hasSpan) {
				ret.append("</span>");
				hasSpan = false;
			}
			if (!oneLine) {
				ret.append(_br);
			}
			// Inside the loop i is always below end, so every entry but the last is followed by
			// its condition.
			if (i <= end - 1) {
				int nextLevel = ((Integer) ((Map) texts.get(i + 1)).get("Nest"))
						.intValue();
				// Condition indentation uses the smaller of this level and the next, placing the
				// operator at the shallower of the two groups it joins.
				othercount = (count > nextLevel) ? nextLevel : count;
				if (!oneLine) {
					for (j = 0; j < othercount; ++j) {
						ret.append(_nbsp);
						ret.append(_nbsp);
					}
				} else {
					ret.append(_nbsp);
				}
				hasSpan = false;
				if ((styles != null)
						&& styles.containsKey("Logical_Operator_Span")) {
					Object spanInfo = styles.get("Logical_Operator_Span");
					if (spanInfo instanceof String) {
						if (((String) spanInfo).length() > 0) {
							hasSpan = true;
							ret.append("<span ").append(spanInfo).append(">");
						}
					}
				}
				ret.append((String) m.get("Cond"));
				if (hasSpan) {
					ret.append("</span>");
					hasSpan = false;
				}

				if (!oneLine) {
					ret.append(_br);
				} else {
					ret.append(_nbsp);
				}
			}
			lastcount = count;
		}
		// The last entry is written outside the loop with no condition after it, so a trailing
		// "Cond" is never shown.
		Map m = (Map) texts.get(end);
		int count = ((Integer) m.get("Nest")).intValue();
		int othercount = (count > lastcount) ? lastcount : count;
		if (!oneLine) {
			for (int j = 0; j < othercount; ++j) {
				ret.append(_nbsp);
				ret.append(_nbsp);
			}
		}
		boolean hasSpan = false;
		if ((styles != null) && styles.containsKey("Filter_Text_Span")) {
			Object spanInfo = styles.get("Filter_Text_Span");
			if (spanInfo instanceof String) {
				if (((String) spanInfo).length() > 0) {
					hasSpan = true;
					ret.append("<span ").append(spanInfo).append(">");
				}
			}
		}
		String txt = (String) m.get("Text");
		if (type == 0) {
			txt = replaceSpecialChars(txt);
		}
		ret.append(txt.trim());
		if (hasSpan) {
			ret.append("</span>");
		}

		return ret.toString();
	}

	/**
	 * Escapes only "<" and ">", pairing each character with the entity at the same array index, so
	 * "a<b" becomes "a&lt;b"; ampersands are left as they are.
	 */
	private static String replaceSpecialChars(String text) {

		String[] replace = new String[] { "&lt;", "&gt;" };

		text = Strings.replace(text, new char[] { '<', '>' }, replace);

		return text;
	}

	/**
	 * Loads a class by name, rethrowing a missing class as a
	 * NoClassDefFoundError.
	 * 
	 * @param clsName
	 *            The name of the class to load.
	 */
	static Class loadClass(String clsName) {
		// A missing class becomes an Error, so MetadataException handlers in callers do not catch
		// it.
		try {
			return Class.forName(clsName);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}// loadClass()

}// AppliedFiltersUtil

/*
 * Builds each condition once, when the instance is created, by reading its label and wording from
 * a resource bundle under prefix plus wording key. Comparison, list, range and null tests use
 * DefaultFilterCondition's prefix, and the text-match tests use this class's own prefix. An ALT_
 * condition shares its base condition's bundle key but has its own name, so both show the same
 * text yet stay distinct conditions. setLocale later re-reads the text of every condition in
 * place.
 */
package com.ralnoro.dataselectors.filters;

import java.util.Locale;

/**
 * The conditions an advanced filter model over a business query offers. Each is its own
 * instance, so a caller can change one's wording (setConditionMessageFormat) for one model. The
 * ALT_ conditions word the same test for the query engine's alternative forms.
 */
public class BaseAdvancedFilterObjectFactory implements FilterObjectFactoryInterface {
	/**
	 * Prefix of the text-match keys; CONTAINS, for example, is read from
	 * "BaseAdvancedFilterObjectFactory.CONTAINS".
	 */
	private static final String RB_KEY = "BaseAdvancedFilterObjectFactory.";

	/**
	 * These fields are public and not final, and setLocale reads them when it runs, so a replaced
	 * condition is the one that gets localized.
	 */
	public DefaultFilterCondition IS_EQUALS = condition(DefaultFilterCondition.RB_KEY, "IS_EQUALS", "IS_EQUALS");
	public DefaultFilterCondition IS_NOT_EQUALS = condition(DefaultFilterCondition.RB_KEY, "IS_NOT_EQUALS", "IS_NOT_EQUALS");
	public DefaultFilterCondition IS_IN_LIST = condition(DefaultFilterCondition.RB_KEY, "IS_IN_LIST", "IS_IN_LIST");
	public DefaultFilterCondition IS_NOT_IN_LIST = condition(DefaultFilterCondition.RB_KEY, "IS_NOT_IN_LIST", "IS_NOT_IN_LIST");
	public DefaultFilterCondition IS_LESS_THAN = condition(DefaultFilterCondition.RB_KEY, "IS_LESS_THAN", "IS_LESS_THAN");
	public DefaultFilterCondition IS_LESS_THAN_OR_EQUAL = condition(DefaultFilterCondition.RB_KEY, "IS_LESS_THAN_OR_EQUAL", "IS_LESS_THAN_OR_EQUAL");
	public DefaultFilterCondition IS_GREATER_THAN = condition(DefaultFilterCondition.RB_KEY, "IS_GREATER_THAN", "IS_GREATER_THAN");
	public DefaultFilterCondition IS_GREATER_THAN_OR_EQUAL = condition(DefaultFilterCondition.RB_KEY, "IS_GREATER_THAN_OR_EQUAL", "IS_GREATER_THAN_OR_EQUAL");
	public DefaultFilterCondition IS_BETWEEN = condition(DefaultFilterCondition.RB_KEY, "IS_BETWEEN", "IS_BETWEEN");
	public DefaultFilterCondition IS_NOT_BETWEEN = condition(DefaultFilterCondition.RB_KEY, "IS_NOT_BETWEEN", "IS_NOT_BETWEEN");
	public DefaultFilterCondition IS_NULL = condition(DefaultFilterCondition.RB_KEY, "IS_NULL", "IS_NULL");
	public DefaultFilterCondition IS_NOT_NULL = condition(DefaultFilterCondition.RB_KEY, "IS_NOT_NULL", "IS_NOT_NULL");
	public DefaultFilterCondition CONTAINS = condition(RB_KEY, "CONTAINS", "CONTAINS");
	/**
	 * Shares the CONTAINS bundle key but is named "ALT_CONTAINS", so it is told apart by name and
	 * not by its text.
	 */
	public DefaultFilterCondition ALT_CONTAINS = condition(RB_KEY, "CONTAINS", "ALT_CONTAINS");
	public DefaultFilterCondition DOES_NOT_CONTAIN = condition(RB_KEY, "DOES_NOT_CONTAIN", "DOES_NOT_CONTAIN");
	public DefaultFilterCondition ALT_NOT_CONTAINS = condition(RB_KEY, "DOES_NOT_CONTAIN", "ALT_NOT_CONTAINS");
	public DefaultFilterCondition LIKE = condition(RB_KEY, "LIKE", "LIKE");
	public DefaultFilterCondition ALT_LIKE = condition(RB_KEY, "LIKE", "ALT_LIKE");
	/**
	 * Unlike the others, this has no field without the ALT_ prefix; its text comes from the
	 * "NOT_LIKE" key.
	 */
	public DefaultFilterCondition ALT_NOT_LIKE = condition(RB_KEY, "NOT_LIKE", "ALT_NOT_LIKE");
	public DefaultFilterCondition IS_IN_LIST_OR_EQUAL_TO = condition(RB_KEY, "IS_IN_LIST_OR_EQUAL_TO", "IS_IN_LIST_OR_EQUAL_TO");
	public DefaultFilterCondition IS_NOT_IN_LIST_OR_EQUAL_TO = condition(RB_KEY, "IS_NOT_IN_LIST_OR_EQUAL_TO", "IS_NOT_IN_LIST_OR_EQUAL_TO");

	/**
	 * Rereads every condition's label and wording for the locale.
	 */
	public void setLocale(Locale locale) {
		// The array must name every condition field; a field missing here keeps the wording of its
		// earlier locale.
		DefaultFilterCondition[] all = { IS_EQUALS, IS_NOT_EQUALS, IS_IN_LIST, IS_NOT_IN_LIST, IS_LESS_THAN,
			IS_LESS_THAN_OR_EQUAL, IS_GREATER_THAN, IS_GREATER_THAN_OR_EQUAL, IS_BETWEEN, IS_NOT_BETWEEN, IS_NULL,
			IS_NOT_NULL, CONTAINS, ALT_CONTAINS, DOES_NOT_CONTAIN, ALT_NOT_CONTAINS, LIKE, ALT_LIKE, ALT_NOT_LIKE,
			IS_IN_LIST_OR_EQUAL_TO, IS_NOT_IN_LIST_OR_EQUAL_TO };
		for (int i = 0; i < all.length; i++) {
			all[i].setLocale(locale);
		}
	}

	/**
	 * The condition worded by the bundle entries under prefix + wording; its condition object is
	 * its name.
	 */
	private static DefaultFilterCondition condition(String prefix, String wording, String name) {
		// The cast needs getConditionFromRB to return a DefaultFilterCondition; anything else
		// throws ClassCastException while the fields are being initialized.
		return (DefaultFilterCondition) DefaultFilterCondition.getConditionFromRB(prefix + wording, name, false);
	}
}

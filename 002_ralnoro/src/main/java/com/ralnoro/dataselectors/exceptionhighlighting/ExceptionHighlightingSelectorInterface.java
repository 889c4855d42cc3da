package com.ralnoro.dataselectors.exceptionhighlighting;

import com.ralnoro.dataselectors.SelectorCommitInterface;
import com.ralnoro.dataselectors.SelectorProcessInterface;

import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeModel;

/**
 * The interface that must be implemented by the Exception Highlighting selector.
 */
public interface ExceptionHighlightingSelectorInterface extends SelectorCommitInterface, SelectorProcessInterface
{
		/**
		 * CONDITION_MISSING_VALUE begins with the text of CONDITION_EQUAL, so code telling
		 * conditions apart must compare whole strings, never prefixes.
		 */
		static final String CONDITION_MISSING_VALUE = "==missing";
		static final String CONDITION_EQUAL = "==";
		static final String CONDITION_NOT_EQUAL = "!=";
		static final String CONDITION_LESS_THAN = "<";
		static final String CONDITION_LESS_THAN_OR_EQUAL = "<=";
		static final String CONDITION_GREATER_THAN = ">";
		static final String CONDITION_GREATER_THAN_OR_EQUAL = ">=";
		static final String CONDITION_BETWEEN = "between";
	static final String DEFAULT = "DEFAULT";

	/**
	 * Returns a boolean value indicating if the data source is OLAP or not.
	 * 
	 * @return <code>true</code> if the data is OLAP.
	 */
	public boolean isOLAP();

	/**
	 * The model is typed as Object, so the compiler checks nothing here; callers must pass
	 * whatever type the implementation expects.
	 */
	public void setModel(Object model);

	public Object getModel();

	public Map getSupportedConditions();

	public Map getRules();

	public void addRule(ExceptionHighlightingRuleInterface rule);

	public void removeRule(String id);

	List getColors();

	List getFontSizes();

	List getFonts();

	TreeModel getLevelTreeModel();

	Map getMeasureNames();

	List getImages();

	boolean isCompleteImagePath();
}

package com.ralnoro.dataselectors.exceptionhighlighting;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.dataselectors.SelectorCommitInterface;
import com.ralnoro.dataselectors.SelectorProcessInterface;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.tree.TreeModel;

/**
 * Interface for the Exception Highlighting data selector.
 */
@SASScope("ALL")
public interface ExceptionHighlightingSelectorInterface extends SelectorCommitInterface, SelectorProcessInterface {

    /**
     * This value starts with CONDITION_EQUAL's text "==". A prefix or startsWith test on "=="
     * would match both, so conditions must be compared as whole strings.
     */
    public static final String CONDITION_MISSING_VALUE = "==missing";

    public static final String CONDITION_EQUAL = "==";

    public static final String CONDITION_NOT_EQUAL = "!=";

    /**
     * "<" is a prefix of "<=". A parser that checks this one first would misread "<=", so the
     * longer operator must be tested first.
     */
    public static final String CONDITION_LESS_THAN = "<";

    public static final String CONDITION_LESS_THAN_OR_EQUAL = "<=";

    /**
     * ">" is likewise a prefix of ">=", and the same order of tests applies.
     */
    public static final String CONDITION_GREATER_THAN = ">";

    public static final String CONDITION_GREATER_THAN_OR_EQUAL = ">=";

    /**
     * Unlike the other conditions, this one is a word rather than a symbol. Any lookup by value
     * must use exactly this lower-case text.
     */
    public static final String CONDITION_BETWEEN = "between";

    /**
     * The constant's name and its value differ. Anything that stores or matches this value sees
     * "DEFAULT", not "AUTOMATIC".
     */
    public static final String AUTOMATIC = "DEFAULT";

    /**
     * Returns true if using an OLAPDataSetInterface as model; false if using a TableModel.
     *
     * @return boolean
     */
    public boolean isOLAP();

    /**
     * This method is used to pass the data model. The call should occur prior to any call to
     * getModel(). The data model passed can either be a TableModel or an OLAPDataSetInterface.
     *
     * @param model The data model used for data selectors.
     */
    public void setModel(Object model);

    /**
     * This method returns the data model that was set by calling setModel().
     *
     * @return Object
     */
    public Object getModel();

    /**
     * This method returns the list of supported conditions limited to those supported by the data
     * source.
     *
     * @return Map
     */
    public Map getSupportedConditions();

    /**
     * Get the rule set.
     *
     * @return Map
     */
    public Map getRules();

    /**
     * Add the rule passed as argument to the set of rules.
     *
     * @param rule exception highlighting rule
     */
    public void addRule(ExceptionHighlightingRuleInterface rule);

    /**
     * Removes the rule represented by the id passed as argument from the set of rules.
     *
     * @param id rule identifier
     */
    public void removeRule(String id);

    /**
     * Returns the default list of colors identified by color name.
     *
     * @return List
     */
    public List getColors();

    /**
     * Returns the default list of font sizes.
     *
     * @return List
     */
    public List getFontSizes();

    /**
     * Returns the default list of fonts identified by font name.
     *
     * @return List
     */
    public List getFonts();

    /**
     * Get the default font name.
     *
     * @return String
     */
    public String getDefaultFont();

    /**
     * Get the default font size
     *
     * @return String
     */
    public String getDefaultFontSize();

    /**
     * Get the levels data structure, to be used when placing levels in conditions.
     *
     * @return TreeModel
     */
    public TreeModel getLevelTreeModel();

    /**
     * Get the measurenames data structure, to be used when placing measures in conditions.
     *
     * @return Map
     */
    public Map getMeasureNames();

    /**
     * Get default images list.
     *
     * @return List
     */
    public List getImages();

    /**
     * Check if it is necessary to add an automatic value to the font list and sizes.
     *
     * @return boolean
     */
    public boolean isAddAutomaticToFontInfo();

    /**
     * Set if it is necessary to add an automatic value to the font list and sizes.
     *
     * @param addAutomatic boolean
     */
    public void setAddAutomaticToFontInfo(boolean addAutomatic);

    /**
     * Is it necessary to give the complete images path; boolean value
     *
     * @return boolean
     */
    public boolean isCompleteImagePath();

    /**
     * This method sets the locale information used for: <br>
     * Collation (comparing names) <br>
     * Date and Number formatting <br>
     * Message resource
     *
     * @param locale A Locale instance, which will set up the correct language and region<br>
     * information needed to format the data correctly for a specific locale
     */
    public void setLocale(Locale locale);

    /**
     * This method returns the locale information used for: <br>
     * Collation (comparing names) <br>
     * Date and Number formatting <br>
     * Message resource
     *
     * @return A Locale instance, which contains the correct language and region<br>
     * information needed to format the data correctly for a specific locale
     */
    public Locale getLocale();

    /**
     * Interface for data units (key - display value pairs).
     */
    @SASScope
    public interface KeyValueItemInterface {

        /**
         * Sets the key of the KeyValueItemInterface object.
         * @param key String
         */
        public void setKey(String key);

        /**
         * Gets the key of the KeyValueItemInterface object.
         * @return String
         */
        public String getKey();

        /**
         * Sets the display value of the KeyValueItemInterface object.
         * @param displayValue String
         */
        public void setDisplayValue(String displayValue);

        /**
         * Gets the display value of the KeyValueItemInterface object.
         * @return String
         */
        public String getDisplayValue();
    }
}

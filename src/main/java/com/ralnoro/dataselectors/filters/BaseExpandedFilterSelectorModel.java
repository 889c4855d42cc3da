package com.ralnoro.dataselectors.filters;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.dataselectors.filters.tree.SelectionTreeDelegate;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A basic implementation of an expanded filter selector model. This class implements the
 * SASFilter model APIs by delegating the selection tree handling to a
 * <code>SelectionTreeDelegate</code>.
 */
@SASScope
public class BaseExpandedFilterSelectorModel implements AdvancedFilterModelInterface,
        ExpandedFilterSelectorModelInterface {

    /** The delegate for the SASFilterModel APIs */
    protected SelectionTreeDelegate treeDelegate = new SelectionTreeDelegate();

    /** The filter logic list */
    protected FilterLogicListInterface filterLogicList = null;

    /** The filter label */
    protected String filterLabel = null;

    /** The filter description */
    protected String filterDescription = null;

    /** The application data */
    protected Object applicationData = null;

    /** The locale */
    protected Locale locale = null;

    /** The maximum number of observations */
    int maxObservations = -1;

    /**
     * Creates a new instance of the model
     */
    public BaseExpandedFilterSelectorModel() {
        // The list is an inner class that reads this model's treeDelegate when building its filter
        // list. It is created here rather than in a field initializer so that treeDelegate, whose
        // initializer runs before this body, is always set first.
        filterLogicList = new SimpleFilterLogicList();

        return;
    }

    /**
     * Gets the OLAP/RelationalModel flag
     */
    public boolean isOLAP() {
        // This model always reports itself as relational.
        return false;
    }

    /**
     * Returns the list of filter items that are available to the application. This
     * implementation returns null.
     * 
     * @return null
     */
    public FilterItemListInterface getDataSource() {
        return null;
    }

    /**
     * Returns null. The PromptValueEditorInterface is not used by the
     * ExpandedFilterSelectorModel.
     * 
     * @return null
     */
    public com.ralnoro.swing.dataselectors.editors.PromptValueEditorInterface getPromptValueEditor() {
        return null;
    }

    /**
     * Does nothing. The PromptValueEditorInterface is not used by the
     * ExpandedFilterSelectorModel.
     * 
     * @param filterInterface - the prompt editor
     */
    public void setPromptValueEditor(
            com.ralnoro.swing.dataselectors.editors.PromptValueEditorInterface filterInterface) {
        return;
    }

    /**
     * Returns null. The ExpressionValueEditorInterface is not used by the
     * ExpandedFilterSelectorModel.
     * 
     * @return null
     */
    public com.ralnoro.swing.dataselectors.editors.ExpressionValueEditorInterface getExpressionValueEditor() {
        return null;
    }

    /**
     * Does nothing. The ExpressionValueEditorInterface is not used by the
     * ExpandedFilterSelectorModel.
     * 
     * @param filterInterface - the expression editor
     */
    public void
    setExpressionValueEditor(com.ralnoro.swing.dataselectors.editors.ExpressionValueEditorInterface filterInterface) {
        return;
    }

    /**
     * Returns null. The FilterItemEditorInterface is not used by the
     * ExpandedFilterSelectorModel.
     * 
     * @return null
     */
    public com.ralnoro.swing.dataselectors.editors.FilterItemEditorInterface getFilterItemEditor() {
        return null;
    }

    /**
     * Does nothing. The FilterItemEditorInterface is not used by the
     * ExpandedFilterSelectorModel.
     * 
     * @param filterInterface - the filter item editor
     */
    public void
    setFilterItemEditor(com.ralnoro.swing.dataselectors.editors.FilterItemEditorInterface filterInterface) {
        return;
    }

    /**
     * Returns null. The FilterQualifierEditorInterface is not used by the
     * ExpandedFilterSelectorModel.
     * 
     * @return - null
     */
    public com.ralnoro.swing.dataselectors.editors.QualifiersEditorInterface getFilterQualifierEditor() {
        return null;
    }

    /**
     * Does nothing. The QualifiersEditorInterface is not used by the
     * ExpandedFilterSelectorModel.
     * 
     * @param filterInterface - the filter qualifier editor
     */
    public void
    setFilterQualifierEditor(com.ralnoro.swing.dataselectors.editors.QualifiersEditorInterface filterInterface) {
        return;
    }

    /**
     * Does nothing. The FilterItemEditorInterface is not used by the
     * ExpandedFilterSelectorModel.
     * 
     * @param node - the FilterLogicTestNodeInterface node to make changes to.
     */
    public void setFilterItemEditorInfo(FilterLogicTestNodeInterface node) {
        return;
    }

    /**
     * Returns null. The FilterItemEditorInterface is not used by the
     * ExpandedFilterSelectorModel.
     * 
     * @param node - the FilterLogicTestNodeInterface node to make changes to.
     * @return null
     */
    public FilterItemInterface applyFilterItemEditorChanges(FilterLogicTestNodeInterface node) {
        return null;
    }

    /**
     * Does nothing. The FilterQualifierEditorInterface is not used by the
     * ExpandedFilterSelectorModel.
     * 
     * @param node - the FilterLogicTestNodeInterface node to make changes to.
     */
    public void setFilterQualifierEditorInfo(FilterLogicTestNodeInterface node) {
        return;
    }

    /**
     * Returns null. The FilterQualifierEditorInterface is not used by the
     * ExpandedFilterSelectorModel.
     * 
     * @param node - the FilterLogicTestNodeInterface node to make changes to.
     * @return null
     */
    public FilterQualifierInterface applyFilterQualifierEditorChanges(FilterLogicTestNodeInterface node) {
        return null;
    }

    /**
     * Does nothing. The PromptValueEditorInterface is not used by the
     * ExpandedFilterSelectorModel.
     * 
     * @param node - the
     *            com.ralnoro.dataselectors.filters.FilterLogicTestNodeInterface whose test
     *            parameters are to be made editable.
     * @param value - the prompt value to edit.
     */
    public void setPromptValueEditorInfo(FilterLogicTestNodeInterface node,
            int value) {
        return;
    }

    /**
     * Returns null. The PromptValueEditorInterface is not used by the
     * ExpandedFilterSelectorModel.
     * 
     * @param node - the
     *            com.ralnoro.dataselectors.filters.FilterLogicTestNodeInterface whose test
     *            parameters are changed.
     * @param value - the prompt value to edit.
     * @return null
     */
    public FilterValueInterface applyPromptValueEditorChanges(com.ralnoro.dataselectors.filters.FilterLogicTestNodeInterface node,
            int value) {
        return null;
    }

    /**
     * Does nothing. The ExpressionValueEditorInterface is not used by the
     * ExpandedFilterSelectorModel.
     * 
     * @param node - the
     *            com.ralnoro.dataselectors.filters.FilterLogicTestNodeInterface whose test
     *            parameters are to be made editable.
     * @param value - the expression value to edit.
     */
    public void setExpressionValueEditorInfo(FilterLogicTestNodeInterface node,
            int value) {
        return;
    }

    /**
     * Returns null. The ExpressionValueEditorInterface is not used by the
     * ExpandedFilterSelectorModel.
     * 
     * @param node - the
     *            com.ralnoro.dataselectors.filters.FilterLogicTestNodeInterface whose test
     *            parameters are changed.
     * @param value - the expression value to edit.
     * @return null
     */
    public FilterValueInterface applyExpressionValueEditorChanges(com.ralnoro.dataselectors.filters.FilterLogicTestNodeInterface node,
            int value) {
        return null;
    }

    /**
     * Returns false. Prompted values are not supported in this implementation.
     * 
     * @param value - the value to check
     * @return false
     */
    public boolean isPromptedValue(Object value) {
        return false;
    }

    /**
     * Returns null. The PromptValue is not used by the ExpandedFilterSelectorModel.
     * 
     * @return null
     */
    public Map getPromptValueMap() {
        return null;
    }

    /**
     * Returns null. The PromptValue is not used by the ExpandedFilterSelectorModel.
     * 
     * @param key - the key for the prompt value.
     * @return null
     */
    public List getPromptValueList(Object key) {
        return null;
    }

    /**
     * Clears the current LogicalTest tree.
     */
    public void clear() {
        treeDelegate.clear();

        return;
    }

    /**
     * Clears the current LogicalTest tree.
     * 
     * @param doCommit Flag indicating that the changes to the tree should be committed.
     */
    public void clear(boolean doCommit) {
        // Whether and how the cleared tree is committed is left entirely to the delegate.
        treeDelegate.clear(doCommit);

        return;
    }

    /**
     * Returns the selection tree.
     * 
     * @return The selection tree.
     */
    public SimpleFilterLogicTreeInterface getSelectionTree() {
        // This is the same tree that SimpleFilterLogicList refreshes and reads in getFilterList.
        return treeDelegate.getSelectionTree();
    }

    /**
     * Positions the selection cursor.
     * 
     * @param position A zero based position for the selection cursor.
     */
    public void setSelectionCursor(int position) {
        treeDelegate.setSelectionCursor(position);

        return;
    }

    /**
     * Returns the selection cursor.
     * 
     * @return A zero based position for the selection cursor.
     */
    public int getSelectionCursor() {
        return treeDelegate.getSelectionCursor();
    }

    /**
     * Adds a new logic test node to the LogicalTest tree at the selection cursor.
     * 
     * @param node The logic test node to add to the LogicalTest tree.
     * @return true if the value was added; false otherwise.
     */
    public boolean addSelection(FilterLogicTestNodeInterface node) {
        // The node is placed at the current selection cursor. Set the cursor first to choose where
        // it goes.
        return treeDelegate.addSelection(node);
    }

    /**
     * Sets the filter logic test node as the selection.
     * 
     * @param node The logic test node to set.
     */
    public void setSelection(FilterLogicTestNodeInterface node) {
        treeDelegate.setSelection(node);

        return;
    }

    /**
     * Replaces each value in the node's test value list that is not a
     * FilterValueInterface with a user value created by the node's filter item.
     * 
     * @param node A FilterLogicTestNodeInterface object
     */
    protected void createUserValues(FilterLogicTestNodeInterface node) {
        // A null node, a null filter item or a null value list makes this a no-op.
        if (node != null) {
            FilterItemInterface filterItem = node.getFilterItem();
            List valueList = node.getTestValuesList();

            if (filterItem != null && valueList != null) {
                ExpandedFilterItemInterface eFilterItem = (filterItem instanceof ExpandedFilterItemInterface ? (ExpandedFilterItemInterface) filterItem
                        : null);
                // The size is read once. That is safe because the loop only replaces elements with
                // set and never adds or removes any.
                int s = valueList.size();

                for (int i = 0; i < s; i++) {
                    Object value = valueList.get(i);

                    // Values that are already filter values are left untouched. A second call
                    // skips any element an earlier call replaced, as long as the created value is
                    // a FilterValueInterface.
                    if (!(value instanceof FilterValueInterface)) {
                        Object userValue = null;

                        // An expanded item accepts any element, including null. A plain item
                        // converts String elements only, so other non-filter values stay as they
                        // are on that path.
                        if (eFilterItem != null) {
                            // A null result from the item keeps the original element in place.
                            if ((userValue = eFilterItem.createUserValue(value)) != null) valueList.set(i,
                                    userValue);
                        } else {
                            if (value instanceof String) {
                                if ((userValue = filterItem.createUserValue((String) value)) != null) valueList.set(i,
                                        userValue);
                            }
                        }
                    }
                }
            }
        }

        return;
    }

    /**
     * Returns the filter selection or expression, if any.
     * 
     * @return The filter selection or expression, if any.
     */
    public FilterLogicTestNodeInterface getSelection() {
        return treeDelegate.getSelection();
    }

    /**
     * Removes the current selection.
     */
    public void removeSelection() {
        treeDelegate.removeSelection();

        return;
    }

    /**
     * Returns the number of nodes (selections) in the tree.
     * 
     * @return The number of nodes (selections) in the tree.
     */
    public int getSelectionCount() {
        return treeDelegate.getSelectionCount();
    }

    /**
     * Cancels the uncommitted changes to the LogicalTest tree.
     */
    public void cancel() {
        // This discards only changes the delegate has not yet committed.
        treeDelegate.cancel();

        return;
    }

    /**
     * Returns the filter logic list container.
     * 
     * @return The logic list container
     */
    public FilterLogicListInterface getFilterLogicList() {
        return filterLogicList;
    }

    /**
     * Gets the filter label.
     * 
     * @return The filter label
     */
    public String getFilterLabel() {
        return this.filterLabel;
    }

    /**
     * Sets the filter label.
     * 
     * @param value A filter label
     */
    public void setFilterLabel(String value) {
        // This compares references, not equals(). An equal but distinct string is still stored,
        // which gives the same result as a plain assignment.
        if (this.filterLabel != value) {
            this.filterLabel = value;
        }

        return;
    }

    /**
     * Gets the filter description.
     * 
     * @return The filter description
     */
    public String getFilterDescription() {
        return this.filterDescription;
    }

    /**
     * Sets the filter description.
     * 
     * @param value A filter description
     */
    public void setFilterDescription(String value) {
        if (this.filterDescription != value) {
            this.filterDescription = value;
        }

        return;
    }

    /**
     * Sets the application data.
     * 
     * @param value An application object
     */
    public void setApplicationData(Object value) {
        if (this.applicationData != value) {
            this.applicationData = value;
        }

        return;
    }

    /**
     * Gets the application data.
     * 
     * @return The application object
     */
    public Object getApplicationData() {
        return this.applicationData;
    }

    /**
     * Gets the locale.
     * 
     * @return The locale
     */
    public Locale getLocale() {
        return this.locale;
    }

    /**
     * Returns this maximum number of observations in the filtered data set.
     * 
     * @return The maximum output observations
     */
    public int getMaxOutputObservations() {
        // This is -1 until setMaxOutputObservations is called. The setter stores any int,
        // including zero and negatives, without checking it.
        return maxObservations;
    }

    /**
     * Returns the root filter object of the selection tree.
     * 
     * @return The root filter object.
     */
    public Object getRootFilterObject() {
        // The root object comes from the delegate's tree, so it changes after clear, cancel and
        // commit.
        return treeDelegate.getRootFilterObject();
    }

    /**
     * Returns null. The FilterElementProviderList is not used by the
     * ExpandedFilterSelectorModel.
     * 
     * @return null
     */
    public FilterElementProviderList getFilterItemProviderList() {
        return null;
    }

    /**
     * Returns false. Values are not quoted in this implementation.
     * 
     * @return false
     */
    public boolean isQuotedValues() {
        return false;
    }

    /**
     * Sets the locale.
     * 
     * @param locale A locale
     */
    public void setLocale(Locale locale) {
        // Locale is null until set here. getLocale returns whatever was stored last, including
        // null.
        if (this.locale != locale) {
            this.locale = locale;
        }

        return;
    }

    /**
     * Sets the maximum number of output observations.
     * 
     * @param value The maximum number of observations
     */
    public void setMaxOutputObservations(int value) {
        // The comparison is a plain value check. Assigning unconditionally would leave the same
        // state.
        if (this.maxObservations != value) {
            this.maxObservations = value;
        }

        return;
    }

    /**
     * Returns true if the LogicalTestNode is valid. Creates user values for the values
     * in the node.
     * 
     * @param node - the node to check.
     * @return true if the filter is valid
     */
    public boolean isValidFilter(FilterLogicTestNodeInterface node)
            throws com.ralnoro.dataselectors.filters.FilterException {
        boolean result = false;

        if (node != null) {
            try {
                // This converts raw test values to user values in place, so validating a node also
                // changes its test value list. Any exception from the conversion, including
                // unchecked ones such as List.set on an unmodifiable list, is rethrown wrapped in
                // a FilterException.
                createUserValues(node);

                result = true;
            } catch (Exception ex) {
                throw new FilterException(ex);
            }
        }

        // False is returned only for a null node. Any non-null node counts as valid unless the
        // conversion throws, so this checks no filter semantics.
        return result;
    }

    /**
     * Returns false. isUserCreatedValue is not supported in this implementation.
     * 
     * @return false
     */
    public boolean isUserCreatedValue(Object value) {
        return false;
    }

    /**
     * Returns false. isEditedExpressionValue is not supported in this implementation.
     * 
     * @return false
     */
    public boolean isEditedExpressionValue(Object value) {
        return false;
    }

    /**
     * Returns false. isQuoteValue is not supported in this implementation.
     * 
     * @return false
     */
    public boolean isQuotedValue(Object value) {
        return false;
    }

    /**
     * Commits the changes to the LogicalTest tree.
     * 
     * @return false
     */
    public boolean commitChanges() {
        treeDelegate.commitChanges();

        // The result is always false, whatever the delegate did with the commit.
        return false;
    }

    /**
     * The simplest FilterLogicListInterface implementation.
     * 
     */
    @SASScope
    protected class SimpleFilterLogicList implements FilterLogicListInterface {

        private String label = null;

        private String description = null;

        /**
         * The constructor.
         */
        public SimpleFilterLogicList() {

            return;
        }

        public String getFilterListLabel() {
            return this.label;
        }

        public void setFilterListLabel(String value) {
            if (this.label != value) {
                this.label = value;
            }

            return;
        }

        public String getFilterListDescription() {
            return this.description;
        }

        public void setFilterListDescription(String value) {
            if (this.description != value) {
                this.description = value;
            }

            return;
        }

        public List getFilterList() {
            List logicList = null;

            // treeDelegate is protected and could be replaced by a subclass, so a null delegate or
            // a null tree yields null rather than an empty list.
            if (treeDelegate != null) {
                SimpleFilterLogicTreeInterface filterTree = treeDelegate.getSelectionTree();

                if (filterTree != null) {
                    // The node list is refreshed before it is read, so the returned list matches
                    // the tree's current state rather than a stale one.
                    filterTree.refreshNodeList();
                    logicList = filterTree.getUnderstoodTestNodeList();
                }
            }

            return logicList;
        }
    }
}

/*
 * Declares what a filter builder reads and changes: the offered items, the side-dialog editors
 * with their set and apply methods per test node, the selection tree with its cursor and count,
 * and the filter's label and description. An implementation keeps the selection count in step with
 * the tree's leaves.
 */
package com.ralnoro.dataselectors.filters;

import com.ralnoro.swing.dataselectors.editors.ExpressionValueEditorInterface;
import com.ralnoro.swing.dataselectors.editors.FilterItemEditorInterface;
import com.ralnoro.swing.dataselectors.editors.PromptValueEditorInterface;
import com.ralnoro.swing.dataselectors.editors.QualifiersEditorInterface;

import java.util.List;

/**
 * The model behind the advanced filter builder: the filter items it offers, the editors of its
 * side dialogs, the filter logic tree with its selection cursor (-1 = a new node), and the filter's
 * label and description.
 */
public interface AdvancedFilterModelInterface {

    boolean isOLAP();

    FilterItemListInterface getDataSource();

    Object getApplicationData();

    PromptValueEditorInterface getPromptValueEditor();

    ExpressionValueEditorInterface getExpressionValueEditor();

    FilterItemEditorInterface getFilterItemEditor();

    QualifiersEditorInterface getFilterQualifierEditor();

    void setFilterItemEditorInfo(FilterLogicTestNodeInterface node);

    FilterItemInterface applyFilterItemEditorChanges(FilterLogicTestNodeInterface node);

    void setFilterQualifierEditorInfo(FilterLogicTestNodeInterface node);

    FilterQualifierInterface applyFilterQualifierEditorChanges(FilterLogicTestNodeInterface node);

    /**
     * @param value 0 for the first (minimum) value, 1 for the second
     */
    void setPromptValueEditorInfo(FilterLogicTestNodeInterface node, int value);

    FilterValueInterface applyPromptValueEditorChanges(FilterLogicTestNodeInterface node, int value);

    void setExpressionValueEditorInfo(FilterLogicTestNodeInterface node, int value);

    FilterValueInterface applyExpressionValueEditorChanges(FilterLogicTestNodeInterface node, int value);

    List getPromptValueList(Object key);

    boolean isPromptedValue(Object value);

    boolean isUserCreatedValue(Object value);

    boolean isEditedExpressionValue(Object value);

    boolean isQuotedValue(Object value);

    /**
     * Implementations may throw FilterException instead of returning false, so callers must handle
     * both outcomes.
     */
    boolean isValidFilter(FilterLogicTestNodeInterface node) throws FilterException;

    /**
     * The tree's leaf-index methods (setLeafConditionalRelationType, canGroupLeaves, groupLeaves)
     * use the same positions that getSelectionCount counts.
     */
    SimpleFilterLogicTreeInterface getSelectionTree();

    void setSelectionCursor(int position);

    FilterLogicTestNodeInterface getSelection();

    void setSelection(FilterLogicTestNodeInterface node);

    /**
     * The business query adapter links a new node to the previous leaf only when this returns
     * true, because only then did the count grow by one.
     */
    boolean addSelection(FilterLogicTestNodeInterface node);

    /**
     * Read before an add, this is the index the new node will take. For example, with 2 nodes the
     * next one is leaf 2, and leaf 1 is where its AND/OR is set.
     */
    int getSelectionCount();

    String getFilterLabel();

    void setFilterLabel(String value);

    String getFilterDescription();

    void setFilterDescription(String value);
}

package com.ralnoro.dataselectors.filters.tree;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.dataselectors.filters.ConditionalRelationType;
import com.ralnoro.dataselectors.filters.FilterItemInterface;
import com.ralnoro.dataselectors.filters.FilterLogicBaseNodeInterface;
import com.ralnoro.dataselectors.filters.FilterLogicTestNodeInterface;
import com.ralnoro.dataselectors.filters.FilterLogicTreeInterface;
import com.ralnoro.dataselectors.filters.SimpleFilterLogicTreeInterface;
import com.ralnoro.util.transforms.TransformException;
import com.ralnoro.util.transforms.TransformInterface;

import java.util.List;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * This class separates the filter transformations from the
 * SimpleFilterLogicTree class, which acts as the model.
 *
 * @see SimpleFilterLogicTreeInterface
 */
@SASScope("ALL")
public class SimpleFilterLogicTreeAdapter
        implements SimpleFilterLogicTreeInterface, ExtendedNegationLogicInterface {

    /**
     * The underlying logic tree, which is the model for the filter.
     */
    SimpleFilterLogicTree logicTree;

    /**
     * The transform from filter to model, as specified by the adapter consumer.
     */
    TransformInterface inTransform;

    /**
     * The transform from model to filter, as specified by the adapter consumer.
     */
    TransformInterface outTransform;

    /**
     * A stash for the filter that gets generated when a filter test node
     * tree is changed.
     */
    Object rootFilterItem;

    /**
     * Creates a SimpleFilerLogicTreeAdapter object. All of the transforms
     * are set to null.
     */
    @SASScope
    public SimpleFilterLogicTreeAdapter() {
        // Ends with a new empty tree and no transforms.
        this(null, null, null);
    }

    /**
     * Constructor with logic tree set to the SimpleFilterLogicTree parameter.
     * Transforms are set to null.
     */
    public SimpleFilterLogicTreeAdapter(SimpleFilterLogicTree logic) {
        this(logic, null, null);
    }

    /**
     * Constructs a new SimpleFilterLogicTreeAdapter with the supplied
     * initial SimpleFilterLogicTree model and two Transform functions.
     * If the model is null, a new empty model is created.
     */
    public SimpleFilterLogicTreeAdapter(SimpleFilterLogicTree logic,
            TransformInterface inTransform,
            TransformInterface outTransform) {
        // logicTree is never null after construction; setLogicTree keeps that rule.
        if (logic == null)
            logic = new SimpleFilterLogicTree();
        this.logicTree = logic;
        this.inTransform = inTransform;
        this.outTransform = outTransform;
    }

    /**
     * <p>Adds the leaf at the index specified.
     * </p>
     *
     * @param index the index at which to add the leaf (filter test node).
     * @param leaf the leaf (filter test node) to add.
     */
    public void addLeafAt(int index, FilterLogicTestNodeInterface leaf) {
        // addLeaf's result is dropped, so callers cannot tell when the index was rejected and the
        // tree left unchanged.
        this.logicTree.addLeaf(index, leaf);
    }

    /**
     * Sets the leaf at the index specified.  The method returns the original
     * leaf at that index.
     *
     * @param index the index at which to set the leaf (filter test node).
     * @param leaf the leaf (filter test node) to set.
     * @return the original leaf (filter test node) at that index.
     */
    public FilterLogicTestNodeInterface setLeafAt(int index,
            FilterLogicTestNodeInterface leaf) {
        return this.logicTree.setLeaf(index, leaf);
    }

    /**
     * Removes the leaf at the index specified.  The method returns the removed
     * leaf.
     *
     * @param index the index at which to remove the leaf (filter test node).
     * @return the original leaf (filter test node) at that index.
     */
    public FilterLogicTestNodeInterface removeLeafAt(int index) {
        return this.logicTree.removeLeaf(index);
    }

    /**
     * Gets the leaf (filter test node) at the index specified.
     *
     * @param index the index at which to get the leaf (filter test node).
     * @return the leaf (filter test node) at that index.
     */
    public FilterLogicTestNodeInterface getLeafAt(int index) {
        // Throws IndexOutOfBoundsException for a bad index.
        return this.logicTree.getLeaf(index);
    }

    /**
     * Causes the adapter to refresh its view of the nodes in the logic
     * tree.
     */
    public void refreshNodeList() {
        this.logicTree.refreshFilterList();
    }

    /**
     * Queries whether all of the nodes were understood as filters.
     * This implementation always returns true.
     *
     * @return true.
     */
    public boolean areAllNodesUnderstood() {
        return true;
    }

    /**
     * Lists as filter test nodes the nodes that were transformed into
     * filter items.
     *
     * @return a List of FilterLogicTestNodeInterface objects
     * that could be understood by the filter input transform
     * as valid for our filtering system.
     */
    public List getUnderstoodTestNodeList() {
        // Read-only view of the tree's cached leaves; because areAllNodesUnderstood is always
        // true, this is every leaf.
        return this.logicTree.getFilterList();
    }

    /**
     * Fetches the most recent filter item generated from
     * the model tree.
     *
     * @return the most recent filter item.
     */
    public Object getRootFilterItem() {
        return this.rootFilterItem;
    }

    /**
     * Returns true if the leaf item identified by the zero-based
     * index is explicitly "negated".  That is, the negation is extended
     * to the whole logical group, if any, that surrounds the item.
     *
     * @param index of the item, starting at zero.
     * @return true if the leaf item identified by the index is negated
     * over the whole boolean "group" to which it belongs, false otherwise.
     * @exception IndexOutOfBoundsException if index is not a valid index.
     */
    public boolean isLeafNegated(int index) {
        return this.logicTree.isLeafNegated(index);
    }

    /**
     * Sets the negation aspect of the leaf (on/off).
     *
     * @param index of the item, starting at zero.
     * @param value defining the negation state.
     */
    public void setLeafNegated(int index, boolean value) {
        this.logicTree.setLeafNegated(index, value);
    }

    /**
     * Gets the conditional relation (AND, OR) of a leaf in the
     * the logic tree to the following leaf, if any.
     *
     * @param index of the item, starting at zero.
     * @return relation (string representation of the type, AND or OR),
     * or null if there is no such relation.
     */
    public String getLeafConditionalRelationType(int index) {
        ConditionalRelationType type = this.logicTree
                .getConditionalRelationType(index);
        if (type != null)
            return type.toString();
        else
            return null;
    }

    /**
     * Sets the conditional relation (AND, OR) of a leaf in the
     * the logic tree to the following leaf, if any.
     *
     * @param index of the item, beginning with 0 (zero).
     * @param value the name of the relation type.
     */
    public void setLeafConditionalRelationType(int index, String value) {
        // setConditionalRelationType acts only on AND and OR, so a name that does not resolve to
        // one of them changes nothing.
        ConditionalRelationType type = ConditionalRelationType
                .findType(value);
        this.logicTree.setConditionalRelationType(index, type);
    }

    /**
     * Splits the group (if any) containing the offending member.
     *
     * @param indexOfMember to split on, beginning with 0 (zero).
     */
    public void splitGroup(int indexOfMember) {
        this.logicTree.splitOnMember(indexOfMember);
    }

    /**
     * Given the start and end leaf indices, group the leaves.
     *
     * @param startIndex index of the beginning of the range.
     * @param endIndex index of the end of the range (inclusive).
     */
    public void groupLeaves(int startIndex, int endIndex) {
        this.logicTree.groupLeaves(startIndex, endIndex);
    }

    /**
     * Moves the leaf located in index up one position.
     *
     * @param index to move, beginning with 0 (zero).
     */
    public void moveLeafUp(int index) {
        this.logicTree.moveLeafUp(index);
        // moveLeafUp already refreshes when the index is valid; this also re-syncs when it is not.
        this.refreshNodeList();
    }

    /**
     * Moves the leaf located in index down one position.
     *
     * @param index to move, beginning with 0 (zero).
     */
    public void moveLeafDown(int index) {
        this.logicTree.moveLeafDown(index);
        this.refreshNodeList();
    }

    /**
     * Returns true if leaf item identified by the zero-based
     * index is part of a group.
     *
     * @param index of the item, starting at zero.
     * @return true if it is part of a group, false otherwise.
     */
    public boolean isLeafGrouped(int index) {
        return this.logicTree.isLeafGrouped(index);
    }

    /**
     * Returns true if the first leaf can group with the second.
     *
     * @param firstIndex index of the beginning of the range.
     * @param lastIndex index of the end of the range (inclusive).
     *
     * @return false or true indicating grouping is possible.
     */
    public boolean canGroupLeaves(int firstIndex, int lastIndex) {
        return this.logicTree.canGroupLeaves(firstIndex, lastIndex);
    }

    /**
     * Removes all leaves, groups, and group members.
     *
     */
    public void clear() {
        this.logicTree.clear();
        // Rebuilds the cache so index-based calls see an empty list after clearing.
        this.refreshNodeList();
    }

    /**
     *
     * Signals the adapter that the user has committed his/her
     * changes.  The logic tree is transformed with the output
     * transform.  If there is no output transform or the
     * transform fails, the return value is false.
     *
     * @return true if the commit process succeeded and the return value
     * of getRootFilterItem is valid, and false otherwise.
     */
    public boolean commitTree() {
        try {
            // Without an output transform, rootFilterItem keeps its previous value.
            if (this.outTransform == null)
                return false;
            // The transform receives the live model, not a copy.
            this.rootFilterItem = this.outTransform
                    .transform(this.logicTree);
            return true;
        } catch (TransformException e) {
            // Cleared on failure so getRootFilterItem never returns an item that does not match
            // the current tree.
            this.rootFilterItem = null;
            return false;
        }
    }

    /**
     *
     * Signals the adapter that the user has canceled his/her
     * changes.
     *
     * @param initialFilter the filter to to initialize the
     * model tree to its original state, when editing was begun.
     */
    public void cancel(Object initialFilter) {
        this.setFilterObject(initialFilter);
    }

    /**
     *
     * Takes a filter and uses this as the logic
     * model root for later editing.  A null object value
     * is identical to calling clear().
     *
     * @param filterObject the filter object that is to
     * be translated into a model, node-based tree.
     */
    public void setFilterObject(Object filterObject) {
        // Stored before transforming, so getRootFilterItem returns this filter even if the
        // transform fails, until the next commit.
        this.rootFilterItem = filterObject;
        if (filterObject == null)
            this.clear();
        else {
            TreeNode newRoot = null;
            try {
                // inTransform must be set before a non-null filter is passed; a null transform
                // throws NullPointerException, which is not caught here.
                Object o = this.inTransform.transform(filterObject);
                // The transform may return a TreeModel or a TreeNode; any other result leaves
                // newRoot null and the tree empty.
                if (o instanceof TreeModel) {
                    o = ((TreeModel) o).getRoot();
                }
                if (o instanceof TreeNode) {
                    newRoot = (TreeNode) o;
                }
            } catch (TransformException e) {
                // A failed transform also leaves the tree empty.
                newRoot = null;
            }
            this.logicTree.setRoot(newRoot);
        }
        // Refreshed on both paths so leaf indexes match the new root.
        this.logicTree.refreshFilterList();
    }

    /**
     *
     * Returns a SimpleFilterLogicTreeInterface that contains
     * a copy of this adapter and its logic tree.  The transforms
     * are shared with the copy.
     *
     * @return a copy of the adapter and the nodes of the logic tree.
     */
    public SimpleFilterLogicTreeInterface copy() {
        return copy(false);
    }

    /**
     *
     * Returns a SimpleFilterLogicTreeInterface that contains
     * a copy of this adapter and its logic tree.  The transforms
     * are shared with the copy.
     *
     * @param copyTestNodes not used.
     * @return a copy of the adapter.
     */
    public SimpleFilterLogicTreeInterface copy(boolean copyTestNodes) {

        // copy() already returns a tree with cloned nodes; wrapping it copies label, description
        // and standardization and reuses that cloned root. The new adapter's rootFilterItem starts
        // null.
        FilterLogicTreeInterface newLogicTree = this.logicTree.copy();
        SimpleFilterLogicTree newTree =
                new SimpleFilterLogicTree(newLogicTree);
        return new SimpleFilterLogicTreeAdapter(newTree,
                this.inTransform,
                this.outTransform);
    }

    /**
     * Gets the root for the tree/logic control
     *
     * @return root
     */
    public FilterLogicBaseNodeInterface getRoot() {
        if (this.logicTree != null) {
            Object root = this.logicTree.getRoot();
            if (root instanceof FilterLogicBaseNodeInterface)
                return (FilterLogicBaseNodeInterface) root;
        }
        return null;
    }

    /**
     * Sets the root for the tree/logic control
     *
     * @param root root
     * @return old root
     */
    public FilterLogicBaseNodeInterface setRoot(
            FilterLogicBaseNodeInterface root) {
        FilterLogicBaseNodeInterface oldRoot = null;
        if (this.logicTree != null) {
            // Read before replacement so the previous root can be returned.
            oldRoot = this.getRoot();
            this.logicTree.setRoot(root);
        }
        return oldRoot;
    }

    /**
     * Not supported.
     *
     * @param itemObject the object to locate in the internal tree.
     * @return never returns.
     * @throws UnsupportedOperationException always.
     */
    public FilterItemInterface findMatchingFilterItem(Object itemObject) {
        throw new UnsupportedOperationException("FIXME!!!");
    }

    /**
     * Not supported.
     *
     * @param memberIndex index of a member of the group.
     * @return never returns.
     * @throws UnsupportedOperationException always.
     */
    public int getFirstLeafInGroup(int memberIndex) {
        throw new UnsupportedOperationException("FIXME!!!");
    }

    /**
     * Not supported.
     *
     * @param memberIndex index of a member of the group.
     * @return never returns.
     * @throws UnsupportedOperationException always.
     */
    public int getLastLeafInGroup(int memberIndex) {
        throw new UnsupportedOperationException("FIXME!!!");
    }

    /**
     * Gets the transform that is used when converting from
     * the filter item to the logic node.
     *
     * @return the transform from filter to tree model.
     */
    public TransformInterface getInputTransform() {
        return this.inTransform;
    }

    /**
     * Sets the transform that is used when converting from
     * the filter item to the logic node.
     *
     * @param inTransform the transform from filter to tree model.
     */
    public void setInputTransform(TransformInterface inTransform) {
        this.inTransform = inTransform;
    }

    /**
     * Gets the transform that is used when converting from
     * the logic node to the filter item.
     *
     * @return the transform from tree model to filter.
     */
    public TransformInterface getOutputTransform() {
        return this.outTransform;
    }

    /**
     * Sets the transform that is used when converting from
     * the logic node to the filter item.
     *
     * @param outTransform from tree model to filter.
     */
    public void setOutputTransform(TransformInterface outTransform) {
        this.outTransform = outTransform;
    }

    /**
     * Gets the logic tree backing this adapter.
     *
     * @return the logic tree model of this adapter.
     */
    public SimpleFilterLogicTree getLogicTree() {
        return this.logicTree;
    }

    /**
     * Sets the logic tree backing this adapter.  A null value
     * is replaced by a new empty tree.
     *
     * @param logicTree the logic tree model of this adapter.
     */
    public void setLogicTree(SimpleFilterLogicTree logicTree) {
        // Passing the current tree does nothing and keeps rootFilterItem.
        if (logicTree != this.logicTree) {
            if (logicTree == null)
                logicTree = new SimpleFilterLogicTree();
            this.logicTree = logicTree;
            this.refreshNodeList();
            // Reset because the stored filter item came from the previous tree.
            this.rootFilterItem = null;
        }
    }

    /**
     * Adds a separate tree model to this one, if possible.
     *
     * @param tree to add to the model tree.
     */
    public void add(SimpleFilterLogicTreeInterface tree) {
        if (tree != null) {
            // A tree with a null root adds nothing; add(FilterLogicBaseNodeInterface) ignores
            // null.
            this.add(tree.getRoot());
        }
    }

    /**
     * Adds a node and its children to the model tree.
     *
     * @param rootNode to add to the model tree.
     */
    public void add(FilterLogicBaseNodeInterface rootNode) {
        if (this.logicTree != null && rootNode != null) {
            this.logicTree.add(rootNode);
            // Adding changes the leaf set, so indexes are rebuilt.
            this.refreshNodeList();
        }
    }

    /**
     * Gets whether its valid to set the negation on the item at index
     *
     * @param index defining the item.
     * @param value defining the negation value.
     * @return true if this is allowed.
     */
    @SASScope
    public boolean canSetNegation(int index, boolean value) {
        // Negation is allowed for every index and value, including indexes with no leaf.
        return true;
    }
}

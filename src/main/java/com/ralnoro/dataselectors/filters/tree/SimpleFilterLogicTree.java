package com.ralnoro.dataselectors.filters.tree;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.dataselectors.filters.AbstractFilterLogicBaseNode;
import com.ralnoro.dataselectors.filters.ConditionalRelationType;
import com.ralnoro.dataselectors.filters.DefaultFilterLogicTree;
import com.ralnoro.dataselectors.filters.FilterLogicBaseNodeInterface;
import com.ralnoro.dataselectors.filters.FilterLogicTestNodeInterface;
import com.ralnoro.dataselectors.filters.FilterLogicTreeInterface;
import com.ralnoro.dataselectors.filters.SimpleFilterLogicInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;

/**
 * <p>
 * The SimpleFilterLogicTree is a default
 * FilterLogicTreeInterface implementation, in which all
 * elements of the tree are modifiable.
 * </p>
 * <p>
 * In addition, SimpleFilterLogicInterface is
 * implemented by a SimpleFilterLogicTree.
 * </p>
 *
 * @see DefaultFilterLogicTree
 * @see SimpleFilterLogicInterface
 */
@SASScope("ALL")
public class SimpleFilterLogicTree extends DefaultFilterLogicTree
        implements SimpleFilterLogicInterface {

    /**
     * Fixed so that trees serialized earlier still deserialize; changing it makes previously
     * stored instances unreadable.
     */
    static final long serialVersionUID = 7025592302701363842L;

    /**
     * Flat list of test nodes pointing to the structure of the tree.
     * This is not a deep copy!  The nodes in this list are the actual
     * nodes referenced in the tree structure.
     */
    protected List testNodes = new ArrayList();

    /**
     * A display string for the entire tree.
     */
    protected String label;

    /**
     * A tool tip description of the tree.
     */
    protected String description;

    /**
     * Creates a <code>SimpleFilterLogicTree</code> instance with
     * no root node.
     */
    public SimpleFilterLogicTree() {
        // The cast selects the root-node constructor instead of the copy constructor, which also
        // takes a single reference argument.
        this((FilterLogicBaseNodeInterface) null);
    }

    /**
     * Creates a <code>SimpleFilterLogicTree</code> instance with
     * <code>root</code> as the root of the tree. Standardization
     * is turned on.
     *
     * @param root the filter logic base node to use as the root.
     */
    public SimpleFilterLogicTree(FilterLogicBaseNodeInterface root) {
        this(root, true);
    }

    /**
     * Creates a <code>SimpleFilterLogicTree</code> instance with
     * <code>root</code> as the root of the tree. The tree is
     * modifiable.
     *
     * @param root the filter logic base node to use as the root.
     * @param standardize boolean true if standardization should be performed, false otherwise.
     */
    public SimpleFilterLogicTree(FilterLogicBaseNodeInterface root,
            boolean standardize) {
        super(root, true, standardize);

        // Set after the superclass constructor runs, so every SimpleFilterLogicTree starts
        // modifiable whatever the superclass chose.
        modifiable = true;
        this.label = null;
        this.description = null;
    }

    /**
     * Creates a <code>SimpleFilterLogicTree</code> instance using
     * a FilterLogicTreeInterface implementation for the source.
     * If the source is a DefaultFilterLogicTree, the query
     * standardization is copied.  If the source is a
     * SimpleFilterLogicTree, the tree label and description are copied.
     *
     * @param otherTree the filter logic tree implementation to "copy".
     */
    public SimpleFilterLogicTree(FilterLogicTreeInterface otherTree) {
        // Starts empty, with an empty filter list; standardization, label and description are
        // copied before any root is attached.
        this((FilterLogicBaseNodeInterface) null);

        // Overrides the standardization default of true with the source's setting; other tree
        // types keep true.
        if (otherTree instanceof DefaultFilterLogicTree)
            this.markGroups = ((DefaultFilterLogicTree) otherTree)
                    .getQueryStandardization();

        if (otherTree instanceof SimpleFilterLogicTree) {
            this.label = ((SimpleFilterLogicTree) otherTree)
                    .getFilterListLabel();
            this.description = ((SimpleFilterLogicTree) otherTree)
                    .getFilterListDescription();
        }
        // getRoot returns Object; a root that is not a FilterLogicBaseNodeInterface is ignored and
        // this tree stays empty. The same root object is handed to setRoot here.
        Object otherRoot = otherTree.getRoot();
        if (otherRoot instanceof FilterLogicBaseNodeInterface) {
            this.setRoot((FilterLogicBaseNodeInterface) otherRoot);
            // Needed because the cache was built while the root was null; without it every
            // index-based call would see zero leaves.
            this.refreshFilterList();
        }
    }

    /**
     * Gets a String representation (the filter list display label) of
     * SimpleFilterLogicTree (only useful for display purposes).
     *
     * @return a String representation of the SimpleFilterLogicTree.
     */
    public String toString() {
        if (this.label != null) {
            return this.label;
        } else {
            return super.toString();
        }
    }

    /**
     * Gets the filter list display label for this tree.
     *
     * @return a display label for this filter tree.
     * @see #setFilterListLabel(String)
     */
    public String getFilterListLabel() {
        return this.label;
    }

    /**
     * Sets the filter list display label for this tree.
     *
     * @param value the filter list display label to set.
     * @see #getFilterListLabel()
     */
    public void setFilterListLabel(String value) {
        this.label = value;
    }

    /**
     * Gets the filter list tool tip description for this tree.
     *
     * @return a display description for this filter tree.
     * @see #setFilterListDescription(String)
     */
    public String getFilterListDescription() {
        return this.description;
    }

    /**
     * Sets the filter list tool tip description for this tree.
     *
     * @param value the filter list description to set.
     * @see #getFilterListDescription()
     */
    public void setFilterListDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the leaf (test node) at the requested index.
     * This is the same index as returned by the getFilterList() method.
     * This is not a copy of the leaf; the returned node is the one
     * referenced in the tree structure.
     * If the index is out of range, null is returned.
     *
     * @param index the index of the test node in the cached filter
     * list to return.
     * @return the test node at the index specified, or null if there is no
     * test node at the requested index.
     */
    public FilterLogicBaseNodeInterface getNodeByIndex(int index) {
        FilterLogicBaseNodeInterface node = null;

        // Out-of-range indexes, including negatives, yield null rather than an exception; most
        // index-based methods here treat null as "no such leaf".
        if (index >= 0 && index < this.testNodes.size()) {
            node = (FilterLogicBaseNodeInterface) (this.testNodes.get(index));
        }
        return node;
    }

    /**
     * Determines if the leaf (test node) at the requested index is in a
     * group.  If the index does not point to an existing node, an
     * IllegalArgumentException is thrown.
     *
     * @param index the index of the test node to determine if it is part
     * of a group (parenthesized) or not, in the cached filter list.
     * @return true if the leaf is in a group, false if not.
     */
    public boolean isLeafGrouped(int index) {
        FilterLogicBaseNodeInterface node = this.getNodeByIndex(index);

        // Unlike isLeafNegated, a bad index here raises IllegalArgumentException.
        if (node == null)
            throw new IllegalArgumentException();

        return this.isGrouped(node);
    }

    /**
     * Removes the leaf (test node) at the requested index.
     *
     * @param index the index of the test node to remove.
     * @return the test node from the requested index, or null if
     * no leaf corresponds to that index (or the index is out-of-range).
     */
    public FilterLogicTestNodeInterface removeLeaf(int index) {
        FilterLogicBaseNodeInterface node = getNodeByIndex(index);
        if (node == null) return null;
        FilterLogicBaseNodeInterface removed = removeNode(node);
        // Indexes shift after removal, so the cache is rebuilt: with leaves 0, 1, 2, removing 1
        // makes the former leaf 2 become index 1.
        refreshFilterList();
        // If removeNode's result is not a test node, null is returned even though the tree changed
        // and the list was refreshed.
        if (removed instanceof FilterLogicTestNodeInterface) {
            return (FilterLogicTestNodeInterface) removed;
        }
        return null;
    }

    /**
     * Sets the boolean conditional relation type betweent the leaf
     * specified and the leaf following it, if it exists.
     */
    public void setConditionalRelationType(int index,
            ConditionalRelationType value) {
        FilterLogicBaseNodeInterface one = this.getNodeByIndex(index);
        // For the last leaf, index + 1 is past the end and yields null, so nothing happens; for
        // Integer.MAX_VALUE, index + 1 overflows to a negative value and also yields null.
        FilterLogicBaseNodeInterface two = this.getNodeByIndex(index + 1);

        if (one != null && two != null) {
            // Only AND and OR act; null or any other type leaves the tree unchanged.
            if (ConditionalRelationType.AND == value)
                this.applyAnd(one, two);
            else if (ConditionalRelationType.OR == value)
                this.applyOr(one, two);
        }
    }

    /**
     * Gets the boolean conditional relation type betweent the leaf
     * specified and the leaf following it, if it exists.  If there is no
     * following leaf, null is returned.
     */
    public ConditionalRelationType getConditionalRelationType(int index) {
        ConditionalRelationType type = null;
        FilterLogicBaseNodeInterface one = this.getNodeByIndex(index);
        // The last leaf has no following leaf, so null is returned for it.
        FilterLogicBaseNodeInterface two = this.getNodeByIndex(index + 1);

        if (one != null && two != null) {
            type = this.getConditionalRelationType(one, two);
        }
        return type;
    }

    /**
     * Refreshes the filter list cache by traversing the tree structure.
     */
    public void refreshFilterList() {
        // Replaces the list object rather than editing it, so views obtained earlier from
        // getFilterList keep showing the old leaves.
        this.testNodes = getAllTestNodes(
                (FilterLogicBaseNodeInterface) this.root);
    }

    /**
     * Lists the test nodes from left-to-right in a <code>List</code>.
     * This is not a deep copy; the filter test nodes from the actual tree
     * structure are returned!
     */
    public List getFilterList() {
        // Read-only view backed by the current cache list: in-place changes by setLeaf and addLeaf
        // show through it; a refresh does not.
        return Collections.unmodifiableList(this.testNodes);

    }

    /**
     * Gets the all test nodes in the tree.
     *
     * @param treeRoot the tree root
     *
     * @return the all test nodes
     */
    private List getAllTestNodes(FilterLogicBaseNodeInterface treeRoot) {
        // Depth-first, left to right, so list order matches reading order. A test node is always
        // treated as a leaf; a non-test node with no children contributes nothing. Every child
        // must be a FilterLogicBaseNodeInterface, or the cast fails.
        List nodes = new ArrayList();

        if (treeRoot != null) {
            if (treeRoot instanceof FilterLogicTestNodeInterface) {
                nodes.add(treeRoot);
            } else {
                Enumeration e = treeRoot.children();

                while (e.hasMoreElements())
                    nodes.addAll(
                            getAllTestNodes((FilterLogicBaseNodeInterface) e
                                    .nextElement()));
            }
        }
        return nodes;
    }

    /**
     * Sets the negation aspect of the leaf (on/off).
     * This method is not additive, but represents boolean "set"
     * semantics (not a toggle).
     *
     * @param index of the item, starting at zero.
     * @param value defining the negation value.
     */
    public void setLeafNegated(int index, boolean value) {
        FilterLogicBaseNodeInterface node = this.getNodeByIndex(index);
        if (node != null) {
            // Negation lives on the group root, so negating one leaf of a group negates the whole
            // group.
            FilterLogicBaseNodeInterface groupRoot = this.getGroupRoot(node);
            boolean isNegated = this.isNegated(groupRoot);
            // applyNot is called only when the state differs, so repeating a call with the same
            // value changes nothing.
            if (value != isNegated)
                this.applyNot(groupRoot);
        }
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
        FilterLogicBaseNodeInterface node = this.getNodeByIndex(index);
        // A bad index here raises IndexOutOfBoundsException, not IllegalArgumentException as in
        // isLeafGrouped.
        if (node == null)
            throw(new IndexOutOfBoundsException());

        FilterLogicBaseNodeInterface groupRoot
                = this.getGroupRoot(node);
        return this.isNegated(groupRoot);
    }

    /**
     * Gets the topmost explicitly created root of the group to which
     * this node belongs.  If the node is not part of a group, this node
     * is returned.
     *
     * @param node the node for which to find the group root.
     * @return the top-most group root node.
     */
    private FilterLogicBaseNodeInterface getGroupRoot(
            FilterLogicBaseNodeInterface node) {
        // An ungrouped node is its own group root.
        if (this.isGrouped(node)) {
            LogicalConditionNodeInterface groupRoot = null;
            // Walks up to the top rather than stopping at the first match, so the topmost
            // explicitly created logical node wins. If none is found, groupRoot stays null and
            // null is returned.
            while (node != null) {
                if (node instanceof LogicalConditionNodeInterface &&
                        ((LogicalConditionNodeInterface) node)
                        .isExplicitlyCreated())
                    groupRoot = (LogicalConditionNodeInterface) node;

                node = node.getParentLogicNode();
            }
            node = groupRoot;
        }
        return node;
    }

    /**
     * Returns true iff the first leaf can group with the second.
     *
     * @param startIndex first item to group.
     * @param endIndex last item to group.
     * @return false or true indicating grouping is possible.
     */
    public boolean canGroupLeaves(int startIndex, int endIndex) {
        FilterLogicBaseNodeInterface firstNode = this.getNodeByIndex(
                startIndex);
        FilterLogicBaseNodeInterface lastNode = this.getNodeByIndex(endIndex);

        // The same index twice, or two out-of-range indexes (both null), returns false without
        // consulting canGroup.
        if (firstNode != lastNode)
            return this.canGroup(firstNode, lastNode);
        else
            return false;
    }

    /**
     * Groups all leaves in the range, inclusive.  If both indexes
     * refer to the same leaf, this method does nothing.
     *
     * @param startIndex first index (starting at zero).
     * @param endIndex last index (inclusive, starting at zero).
     * @return true if the nodes are grouped, and false otherwise.
     */
    public boolean groupLeaves(int startIndex, int endIndex) {
        FilterLogicBaseNodeInterface firstNode = this.getNodeByIndex(
                startIndex);
        FilterLogicBaseNodeInterface lastNode = this.getNodeByIndex(endIndex);

        // both nodes cannot be the same...
        if (firstNode != lastNode) {
            return this.applyGroup(firstNode, lastNode, true);
        }
        return false;
    }

    /**
     * Splits the node containing the offending member.
     *
     * @param indexOfMember which causes the group to split, starting at
     * zero.
     * @return true if the group was split, false otherwise.
     */
    public boolean splitOnMember(int indexOfMember) {
        FilterLogicBaseNodeInterface memberNode = this.getNodeByIndex(
                indexOfMember);
        if (memberNode != null)
            return this.applySplit(memberNode);
        return false;
    }

    /**
     * Moves the items located at <index> up to the
     * position one less than index (that is, previous in the list).
     *
     * @param index of the item to move, beginning with 0 (zero).
     * @return boolean true if the move is successful.
     */
    public boolean moveLeafUp(int index) {
        boolean success = false;
        FilterLogicBaseNodeInterface memberNode = this.getNodeByIndex(index);

        if (memberNode != null) {
            success = this.moveUp(memberNode);
            // Refreshed even when the move fails, so the cache always reflects the tree
            // afterwards.
            this.refreshFilterList();
        }
        return success;
    }

    /**
     * Moves the item located at <index> down to the
     * position one greater than index (that is, next in the list).
     *
     * @param index of the item to move, beginning with 0 (zero).
     * @return boolean true if the move is successful.
     */
    public boolean moveLeafDown(int index) {
        boolean success = false;
        FilterLogicBaseNodeInterface memberNode = this.getNodeByIndex(index);

        if (memberNode != null) {
            success = this.moveDown(memberNode);
            this.refreshFilterList();
        }
        return success;
    }

    /**
     * Changes the leaf at the index to the corresponding new test node.  If
     * no test node exists at that index, or the test node is null,
     * this is a no-op and null is returned.  If there
     * was originally a node at the index specified, it is returned as a
     * result of the call.
     *
     * @param index the index of the leaf to replace.
     * @param testNode the test node to replace the original test node at the
     * index specified.
     * @return the original FilterLogicTestNodeInterface object at
     * that place.
     */
    public FilterLogicTestNodeInterface setLeaf(int index,
            FilterLogicTestNodeInterface testNode) {
        FilterLogicTestNodeInterface oldTestNode = null;

        // A null replacement or an out-of-range index is a no-op and returns null.
        if (index >= 0 && index < this.testNodes.size() && testNode != null) {
            oldTestNode = (FilterLogicTestNodeInterface) this.testNodes.get(
                    index);
            replaceNode(oldTestNode, testNode);

            // after replace ... commit to follow changes in the filter list cache
            this.testNodes.set(index, testNode);
        }
        return oldTestNode;
    }

    /**
     * Adds the new test node at the index specified. Only adding at the
     * end of the list is supported; any other index is rejected.
     * If the index is -1, the new item is added at the end of the list.
     *
     * @param index the index at which to insert the test node.
     * @param testNode the test node to add at that point in the tree.
     * @return true if the test node has been added at the index requested, false
     * otherwise.
     */
    public boolean addLeaf(int index, FilterLogicTestNodeInterface testNode) {
        int treeSize = this.testNodes.size();
        // With 3 leaves, index -1 or 3 appends; index 0, 1 or 2 returns false without touching the
        // tree.
        if (index == -1)
            index = treeSize;

        boolean success = false;
        if (index == treeSize)
            success = this.applyAdd(testNode);
        if (success)
            this.testNodes.add(index, testNode);
        return success;
    }

    /**
     * Gets the number of leaves in the tree.  The leaves (test nodes)
     * are numbered from 0 to the leaf count minus one.
     *
     * @return the number of leaves (test nodes) in this tree.
     */
    public int getLeafCount() {
        return this.testNodes.size();
    }

    /**
     * Gets the leaf for the index specified.  Throws an IndexOutOfBounds
     * exception when the index is out of bounds.
     *
     * @param i the index of the leaf to return from the filter test tree.
     * @return the test node from the requested index <code>i</code>.
     */
    public FilterLogicTestNodeInterface getLeaf(int i) {
        // Unlike getNodeByIndex, a bad index throws IndexOutOfBoundsException from List.get.
        return (FilterLogicTestNodeInterface) this.testNodes.get(i);
    }

    /**
     * <p>
     * Sets the filter logic tree to represent the filter object passed in.
     * Passing null clears the tree.
     * </p>
     * <p>
     * A non-null filter object is not converted, so the tree is
     * left unchanged.  The filter list cache is always refreshed.
     * </p>
     *
     * @param filterObject the filter object to use to set the filter
     * test node tree.
     * @return true if the filter tree node was replaced or cleared, and false
     * otherwise.
     */
    public boolean setFilterObject(Object filterObject) {
        boolean modified = false;

        if (filterObject == null) {
            if (this.getRoot() != null) {
                this.clear();
                modified = true;
            }
        } else {
            // newRoot is never assigned, so a non-null filter object leaves the tree as is and the
            // method returns false.
            TreeNode newRoot = null;
            if (newRoot != null) {
                this.setRoot(newRoot);
                modified = true;
            }
        }
        // Refreshed on every path, even when nothing changed.
        this.refreshFilterList();
        return modified;
    }

    /**
     * Creates a copy of the tree (just says FilterLogicTreeInterface rather
     * than the more specific SimpleFilterLogicInterface).
     * Both the tree nodes and the structural aspect of the tree
     * are copied.
     */
    public FilterLogicTreeInterface copy() {
        // The constructor copies label, description and standardization, and briefly attaches this
        // tree's own root before setRoot below replaces it.
        SimpleFilterLogicTree copy = new SimpleFilterLogicTree(this);
        AbstractFilterLogicBaseNode myRoot =
                (AbstractFilterLogicBaseNode) this.getRoot();
        AbstractFilterLogicBaseNode newRoot;

        if (myRoot == null)
            newRoot = null;
        else {
            newRoot = (AbstractFilterLogicBaseNode) myRoot.clone();
            this.copyChildren(newRoot);
        }
        copy.setRoot(newRoot);

        // Required because the constructor's refresh listed this tree's original leaves, not the
        // cloned ones.
        copy.refreshFilterList();
        return copy;
    }
}

package com.ralnoro.dataselectors.filters.tree;

import com.ralnoro.dataselectors.filters.DefaultFilterLogicTestNode;
import com.ralnoro.dataselectors.filters.FilterLogicTestNodeInterface;
import com.ralnoro.dataselectors.filters.SimpleFilterLogicTreeInterface;

/**
 * Holds a filter model's logic tree and its selection cursor: the index of the leaf being edited,
 * or -1 for a new test node that isn't in the tree yet.
 */
public class SelectionTreeDelegate {

    private final SimpleFilterLogicTreeInterface selectionTree = new SimpleFilterLogicTreeAdapter();
    private int cursor = -1;
    private FilterLogicTestNodeInterface newSelection = new DefaultFilterLogicTestNode();

    public SimpleFilterLogicTreeInterface getSelectionTree() {
        return selectionTree;
    }

    public Object getRootFilterObject() {
        return selectionTree.getRootFilterItem();
    }

    /**
     * Moves the cursor; -1 (or any index without a leaf) starts a new, empty test node.
     */
    public void setSelectionCursor(int position) {
        cursor = (position >= 0 && position < getSelectionCount()) ? position : -1;
        if (cursor == -1) {
            newSelection = new DefaultFilterLogicTestNode();
        }
    }

    public int getSelectionCursor() {
        return cursor;
    }

    public int getSelectionCount() {
        return selectionTree.getUnderstoodTestNodeList().size();
    }

    /**
     * @return the leaf at the cursor, or the new test node when the cursor is -1
     */
    public FilterLogicTestNodeInterface getSelection() {
        return (cursor == -1) ? newSelection : selectionTree.getLeafAt(cursor);
    }

    /**
     * Replaces the leaf at the cursor, or the new test node when the cursor is -1.
     */
    public void setSelection(FilterLogicTestNodeInterface node) {
        if (cursor == -1) {
            newSelection = node;
        } else {
            selectionTree.setLeafAt(cursor, node);
        }
    }

    /**
     * Adds the node after the last leaf and puts the cursor on it.
     *
     * @return false when the tree refused the node
     */
    public boolean addSelection(FilterLogicTestNodeInterface node) {
        int count = getSelectionCount();
        selectionTree.addLeafAt(-1, node);
        boolean added = getSelectionCount() > count;
        if (added) {
            cursor = count;
        }
        return added;
    }

    /**
     * Removes the leaf at the cursor; the cursor goes back to a new test node.
     */
    public void removeSelection() {
        if (cursor != -1) {
            selectionTree.removeLeafAt(cursor);
        }
        setSelectionCursor(-1);
    }

    public void clear() {
        selectionTree.clear();
        setSelectionCursor(-1);
    }

    /**
     * Clears the tree and, when asked, commits the empty tree.
     */
    public void clear(boolean doCommit) {
        clear();
        if (doCommit) {
            commitChanges();
        }
    }

    /**
     * Turns the tree into the root filter object through the tree's output transform.
     */
    public boolean commitChanges() {
        return selectionTree.commitTree();
    }

    /**
     * Builds the tree again from the last committed root filter object.
     */
    public void cancel() {
        selectionTree.cancel(selectionTree.getRootFilterItem());
        setSelectionCursor(-1);
    }
}

package com.ralnoro.dataselectors.filters;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Base of the nodes of a filter logic tree. A node may be negated. clone() copies the node
 * without its children; DefaultFilterLogicTree.copyChildren then adds copies of the children
 * of the node it was cloned from.
 */
public abstract class AbstractFilterLogicBaseNode extends DefaultMutableTreeNode
        implements FilterLogicBaseNodeInterface {

    private boolean negated = false;

    /** The node this one was cloned from, read by DefaultFilterLogicTree.copyChildren. */
    transient AbstractFilterLogicBaseNode cloneSource = null;

    protected AbstractFilterLogicBaseNode(boolean allowsChildren) {
        super(null, allowsChildren);
    }

    public FilterLogicBaseNodeInterface getParentLogicNode() {
        TreeNode parent = getParent();
        return (parent instanceof FilterLogicBaseNodeInterface) ? (FilterLogicBaseNodeInterface) parent : null;
    }

    public boolean isNegated() {
        return negated;
    }

    public void setNegated(boolean negated) {
        this.negated = negated;
    }

    public Object clone() {
        AbstractFilterLogicBaseNode copy = (AbstractFilterLogicBaseNode) super.clone();
        copy.cloneSource = this;
        return copy;
    }
}

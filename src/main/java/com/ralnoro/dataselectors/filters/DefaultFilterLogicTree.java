package com.ralnoro.dataselectors.filters;

import com.ralnoro.dataselectors.filters.tree.LogicalConditionNode;

import java.util.ArrayList;
import java.util.List;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A boolean filter expression held as a tree: test nodes are the leaves; logical nodes join their
 * children with AND or OR. Groups the user makes are explicitly created logical nodes; inside a
 * group (and at the top) the operands are read as a flat sequence in which AND binds before OR, and
 * the implicit logical nodes only carry that order. Every edit reads the sequence of the group it
 * touches, changes it and builds the group's nodes again.
 * With standardization on, an implicit logical node that needs parentheses to keep its meaning in
 * a root set from outside (an OR under an AND, or a negated node) is marked as a group.
 */
public class DefaultFilterLogicTree extends DefaultTreeModel implements FilterLogicTreeInterface {

    static final long serialVersionUID = 1L;

    protected boolean modifiable;
    protected boolean markGroups;

    public DefaultFilterLogicTree(FilterLogicBaseNodeInterface root, boolean modifiable, boolean standardize) {
        super(null);
        this.modifiable = modifiable;
        this.markGroups = standardize;
        setRoot(root);
    }

    public boolean getQueryStandardization() {
        return markGroups;
    }

    public void setRoot(TreeNode root) {
        if (markGroups) {
            markGroups(root);
        }
        super.setRoot(root);
    }

    public FilterLogicTreeInterface copy() {
        DefaultFilterLogicTree copy = new DefaultFilterLogicTree(null, modifiable, markGroups);
        if (root instanceof AbstractFilterLogicBaseNode) {
            AbstractFilterLogicBaseNode newRoot = (AbstractFilterLogicBaseNode) ((AbstractFilterLogicBaseNode) root).clone();
            copyChildren(newRoot);
            copy.setRoot(newRoot);
        }
        return copy;
    }

    /**
     * Adds copies of the children of the node that node was cloned from, down the whole subtree.
     */
    protected void copyChildren(AbstractFilterLogicBaseNode node) {
        AbstractFilterLogicBaseNode source = node.cloneSource;
        node.cloneSource = null;
        if (source != null) {
            for (int i = 0; i < source.getChildCount(); i++) {
                TreeNode child = source.getChildAt(i);
                if (child instanceof AbstractFilterLogicBaseNode) {
                    AbstractFilterLogicBaseNode childCopy = (AbstractFilterLogicBaseNode) ((AbstractFilterLogicBaseNode) child).clone();
                    node.add(childCopy);
                    copyChildren(childCopy);
                }
            }
        }
    }

    public void clear() {
        setRoot(null);
    }

    public boolean isNegated(FilterLogicBaseNodeInterface node) {
        return (node instanceof AbstractFilterLogicBaseNode) && ((AbstractFilterLogicBaseNode) node).isNegated();
    }

    public void applyNot(FilterLogicBaseNodeInterface node) {
        if (modifiable && node instanceof AbstractFilterLogicBaseNode) {
            AbstractFilterLogicBaseNode n = (AbstractFilterLogicBaseNode) node;
            n.setNegated(!n.isNegated());
            if (n.isNegated() && n instanceof LogicalConditionNode) {
                ((LogicalConditionNode) n).setExplicitlyCreated(true);
            }
            reload();
        }
    }

    /**
     * @return true when the node lies inside a group
     */
    public boolean isGrouped(FilterLogicBaseNodeInterface node) {
        return (node != null) && (getScope(node) != null);
    }

    /**
     * @return AND or OR between two neighbouring nodes, null when they aren't in this tree
     */
    public ConditionalRelationType getConditionalRelationType(FilterLogicBaseNodeInterface one,
            FilterLogicBaseNodeInterface two) {
        LogicalConditionNode scope = getCommonScope(one, two);
        Sequence seq = getSequence(scope);
        int i1 = seq.indexOfOperand(one);
        int i2 = seq.indexOfOperand(two);
        if (i1 < 0 || i2 < 0 || i1 == i2) {
            return null;
        }
        return (ConditionalRelationType) seq.relations.get(Math.min(i1, i2));
    }

    public void applyAnd(FilterLogicBaseNodeInterface one, FilterLogicBaseNodeInterface two) {
        setRelation(one, two, ConditionalRelationType.AND);
    }

    public void applyOr(FilterLogicBaseNodeInterface one, FilterLogicBaseNodeInterface two) {
        setRelation(one, two, ConditionalRelationType.OR);
    }

    private void setRelation(FilterLogicBaseNodeInterface one, FilterLogicBaseNodeInterface two,
            ConditionalRelationType type) {
        if (!modifiable) {
            return;
        }
        LogicalConditionNode scope = getCommonScope(one, two);
        Sequence seq = getSequence(scope);
        int i1 = seq.indexOfOperand(one);
        int i2 = seq.indexOfOperand(two);
        if (i1 >= 0 && i2 >= 0 && i1 != i2) {
            seq.relations.set(Math.min(i1, i2), type);
            rebuild(scope, seq);
        }
    }

    /**
     * The nodes from first to last can be grouped when they begin and end whole operands of the
     * same group (or of the top) and aren't already all of a group.
     */
    public boolean canGroup(FilterLogicBaseNodeInterface first, FilterLogicBaseNodeInterface last) {
        return getGroupRange(first, last) != null;
    }

    private int[] getGroupRange(FilterLogicBaseNodeInterface first, FilterLogicBaseNodeInterface last) {
        if (first == null || last == null || first == last || !isInTree(first) || !isInTree(last)) {
            return null;
        }
        LogicalConditionNode scope = getCommonScope(first, last);
        Sequence seq = getSequence(scope);
        int i1 = seq.indexOfOperand(first);
        int i2 = seq.indexOfOperand(last);
        if (i1 > i2) {
            int t = i1;
            i1 = i2;
            i2 = t;
            FilterLogicBaseNodeInterface n = first;
            first = last;
            last = n;
        }
        if (i1 < 0 || i1 == i2) {
            return null;
        }
        if (Util.firstLeaf((TreeNode) seq.operands.get(i1)) != first || Util.lastLeaf((TreeNode) seq.operands.get(i2)) != last) {
            return null;
        }
        if (scope != null && i1 == 0 && i2 == seq.operands.size() - 1) {
            return null;
        }
        return new int[] { i1, i2 };
    }

    /**
     * Puts the operands from first to last into a new group.
     */
    public boolean applyGroup(FilterLogicBaseNodeInterface first, FilterLogicBaseNodeInterface last,
            boolean explicitlyCreated) {
        int[] range = modifiable ? getGroupRange(first, last) : null;
        if (range == null) {
            return false;
        }
        LogicalConditionNode scope = getCommonScope(first, last);
        Sequence seq = getSequence(scope);
        Sequence inner = new Sequence();
        inner.operands.addAll(seq.operands.subList(range[0], range[1] + 1));
        inner.relations.addAll(seq.relations.subList(range[0], range[1]));
        LogicalConditionNode group = new LogicalConditionNode(ConditionalRelationType.AND, explicitlyCreated);
        rebuild(group, inner);
        seq.operands.subList(range[0], range[1] + 1).clear();
        seq.operands.add(range[0], group);
        seq.relations.subList(range[0], range[1]).clear();
        rebuild(scope, seq);
        return true;
    }

    /**
     * Dissolves the innermost group that holds the node into the group around it; a NOT on the
     * group goes with it.
     */
    public boolean applySplit(FilterLogicBaseNodeInterface node) {
        LogicalConditionNode group = modifiable ? getScope(node) : null;
        if (group == null) {
            return false;
        }
        LogicalConditionNode outerScope = getScope(group);
        Sequence outer = getSequence(outerScope);
        Sequence inner = getSequence(group);
        int k = outer.indexOfOperand(group);
        outer.operands.remove(k);
        outer.operands.addAll(k, inner.operands);
        outer.relations.addAll(k, inner.relations);
        rebuild(outerScope, outer);
        return true;
    }

    public boolean moveUp(FilterLogicBaseNodeInterface node) {
        return move(node, -1);
    }

    public boolean moveDown(FilterLogicBaseNodeInterface node) {
        return move(node, 1);
    }

    /**
     * Swaps the node with its neighbouring operand in its group; the AND/OR between the places stay.
     */
    private boolean move(FilterLogicBaseNodeInterface node, int step) {
        if (!modifiable || !isInTree(node)) {
            return false;
        }
        LogicalConditionNode scope = getScope(node);
        Sequence seq = getSequence(scope);
        int i = seq.indexOfOperand(node);
        int j = i + step;
        if (i < 0 || j < 0 || j >= seq.operands.size()) {
            return false;
        }
        Object other = seq.operands.get(j);
        seq.operands.set(j, seq.operands.get(i));
        seq.operands.set(i, other);
        rebuild(scope, seq);
        return true;
    }

    /**
     * Removes the node with the AND/OR that joined it to the others; a group left with one operand
     * is dissolved.
     */
    public FilterLogicBaseNodeInterface removeNode(FilterLogicBaseNodeInterface node) {
        if (!modifiable || !isInTree(node)) {
            return null;
        }
        LogicalConditionNode scope = getScope(node);
        Sequence seq = getSequence(scope);
        int i = seq.indexOfOperand(node);
        if (i < 0) {
            return null;
        }
        Object removed = seq.operands.remove(i);
        if (!seq.relations.isEmpty()) {
            seq.relations.remove(i > 0 ? i - 1 : 0);
        }
        detach((TreeNode) removed);
        rebuild(scope, seq);
        return node;
    }

    /**
     * Puts the new test node in the place of the old one; it takes over the old one's negation.
     */
    public void replaceNode(FilterLogicTestNodeInterface oldNode, FilterLogicTestNodeInterface newNode) {
        if (!modifiable || oldNode == null || newNode == null || !isInTree(oldNode)) {
            return;
        }
        if (newNode instanceof AbstractFilterLogicBaseNode) {
            ((AbstractFilterLogicBaseNode) newNode).setNegated(isNegated(oldNode));
        }
        detach(newNode);
        if (oldNode == root) {
            super.setRoot(newNode);
            return;
        }
        MutableTreeNode parent = (MutableTreeNode) oldNode.getParent();
        int index = indexOfChild(parent, oldNode);
        parent.remove(index);
        parent.insert((MutableTreeNode) newNode, index);
        reload();
    }

    /**
     * Adds the test node at the end, joined with AND.
     */
    public boolean applyAdd(FilterLogicTestNodeInterface node) {
        if (!modifiable || node == null) {
            return false;
        }
        append(node);
        return true;
    }

    /**
     * Adds a node (a test or a whole subtree) at the end, joined with AND; a subtree keeps its
     * meaning as a group.
     */
    public void add(FilterLogicBaseNodeInterface node) {
        if (!modifiable || node == null) {
            return;
        }
        if (node instanceof LogicalConditionNode) {
            ((LogicalConditionNode) node).setExplicitlyCreated(true);
        }
        markGroups(node);
        append(node);
    }

    private void append(FilterLogicBaseNodeInterface node) {
        detach(node);
        Sequence seq = getSequence(null);
        if (!seq.operands.isEmpty()) {
            seq.relations.add(ConditionalRelationType.AND);
        }
        seq.operands.add(node);
        rebuild(null, seq);
    }

    // ------------------------------------------------------------------ structure helpers

    /** Operands of a group (or of the top) with the AND/OR between neighbours. */
    private static class Sequence {
        final List operands = new ArrayList();
        final List relations = new ArrayList();

        int indexOfOperand(TreeNode node) {
            for (TreeNode n = node; n != null; n = n.getParent()) {
                for (int i = 0; i < operands.size(); i++) {
                    if (operands.get(i) == n) {
                        return i;
                    }
                }
            }
            return -1;
        }
    }

    private static boolean isImplicit(TreeNode node) {
        return (node instanceof LogicalConditionNode) && !((LogicalConditionNode) node).isExplicitlyCreated();
    }

    private static boolean isGroup(TreeNode node) {
        return (node instanceof LogicalConditionNode) && ((LogicalConditionNode) node).isExplicitlyCreated();
    }

    private boolean isInTree(TreeNode node) {
        TreeNode n = node;
        while (n != null && n.getParent() != null) {
            n = n.getParent();
        }
        return n != null && n == root;
    }

    /** The innermost group above the node, null for the top. */
    private static LogicalConditionNode getScope(TreeNode node) {
        for (TreeNode p = node.getParent(); p != null; p = p.getParent()) {
            if (isGroup(p)) {
                return (LogicalConditionNode) p;
            }
        }
        return null;
    }

    private static boolean isAncestor(TreeNode ancestor, TreeNode node) {
        for (TreeNode n = node; n != null; n = n.getParent()) {
            if (n == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static LogicalConditionNode getCommonScope(TreeNode one, TreeNode two) {
        LogicalConditionNode scope = getScope(one);
        while (scope != null && !isAncestor(scope, two)) {
            scope = getScope(scope);
        }
        return scope;
    }

    private Sequence getSequence(LogicalConditionNode scope) {
        Sequence seq = new Sequence();
        TreeNode top = (scope == null) ? root : scope;
        if (top != null) {
            if (scope != null || isImplicit(top)) {
                flatten((LogicalConditionNode) top, seq);
            } else {
                seq.operands.add(top);
            }
        }
        return seq;
    }

    private static void flatten(LogicalConditionNode node, Sequence seq) {
        for (int i = 0; i < node.getChildCount(); i++) {
            if (i > 0) {
                seq.relations.add(node.getType());
            }
            TreeNode child = node.getChildAt(i);
            if (isImplicit(child)) {
                flatten((LogicalConditionNode) child, seq);
            } else {
                seq.operands.add(child);
            }
        }
    }

    /**
     * Builds the nodes of a group (or of the top) from its sequence: runs joined with AND, the runs
     * joined with OR. A group left with one operand is replaced by it.
     */
    private void rebuild(LogicalConditionNode scope, Sequence seq) {
        for (int i = 0; i < seq.operands.size(); i++) {
            detach((TreeNode) seq.operands.get(i));
        }
        List runs = new ArrayList();
        List run = new ArrayList();
        for (int i = 0; i < seq.operands.size(); i++) {
            if (i > 0 && seq.relations.get(i - 1) == ConditionalRelationType.OR) {
                runs.add(run);
                run = new ArrayList();
            }
            run.add(seq.operands.get(i));
        }
        if (!run.isEmpty()) {
            runs.add(run);
        }
        if (scope == null) {
            TreeNode newRoot = null;
            if (runs.size() == 1) {
                newRoot = join((List) runs.get(0));
            } else if (runs.size() > 1) {
                LogicalConditionNode or = new LogicalConditionNode(ConditionalRelationType.OR, false);
                for (int i = 0; i < runs.size(); i++) {
                    or.add((MutableTreeNode) join((List) runs.get(i)));
                }
                newRoot = or;
            }
            super.setRoot(newRoot);
            return;
        }
        scope.removeAllChildren();
        if (seq.operands.size() == 1) {
            AbstractFilterLogicBaseNode only = (AbstractFilterLogicBaseNode) seq.operands.get(0);
            if (scope.isNegated()) {
                only.setNegated(!only.isNegated());
            }
            MutableTreeNode parent = (MutableTreeNode) scope.getParent();
            if (parent == null) {
                if (scope == root) {
                    super.setRoot(only);
                }
            } else {
                int index = indexOfChild(parent, scope);
                parent.remove(index);
                parent.insert(only, index);
            }
        } else if (runs.size() == 1) {
            scope.setType(ConditionalRelationType.AND);
            for (int i = 0; i < seq.operands.size(); i++) {
                scope.add((MutableTreeNode) seq.operands.get(i));
            }
        } else {
            scope.setType(ConditionalRelationType.OR);
            for (int i = 0; i < runs.size(); i++) {
                scope.add((MutableTreeNode) join((List) runs.get(i)));
            }
        }
        reload();
    }

    private static TreeNode join(List run) {
        if (run.size() == 1) {
            return (TreeNode) run.get(0);
        }
        LogicalConditionNode and = new LogicalConditionNode(ConditionalRelationType.AND, false);
        for (int i = 0; i < run.size(); i++) {
            and.add((MutableTreeNode) run.get(i));
        }
        return and;
    }

    private static int indexOfChild(TreeNode parent, TreeNode child) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) == child) {
                return i;
            }
        }
        return -1;
    }

    /** Takes the node out of its parent, matching by identity (test nodes may define equals). */
    private static void detach(TreeNode node) {
        TreeNode parent = node.getParent();
        if (parent instanceof MutableTreeNode) {
            int index = indexOfChild(parent, node);
            if (index >= 0) {
                ((MutableTreeNode) parent).remove(index);
            }
        }
    }

    private static void markGroups(TreeNode node) {
        if (node == null) {
            return;
        }
        if (isImplicit(node)) {
            LogicalConditionNode logical = (LogicalConditionNode) node;
            TreeNode parent = node.getParent();
            boolean orUnderAnd = (parent instanceof LogicalConditionNode)
                    && logical.getType() == ConditionalRelationType.OR
                    && ((LogicalConditionNode) parent).getType() == ConditionalRelationType.AND;
            if (orUnderAnd || logical.isNegated()) {
                logical.setExplicitlyCreated(true);
            }
        }
        if (!(node instanceof FilterLogicTestNodeInterface)) {
            for (int i = 0; i < node.getChildCount(); i++) {
                markGroups(node.getChildAt(i));
            }
        }
    }
}

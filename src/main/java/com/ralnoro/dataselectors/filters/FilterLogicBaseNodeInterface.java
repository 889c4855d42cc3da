package com.ralnoro.dataselectors.filters;

import java.util.Enumeration;
import javax.swing.tree.TreeNode;

/**
 * A node of a filter logic tree: a test (leaf) or a logical condition joining its children.
 */
public interface FilterLogicBaseNodeInterface extends TreeNode {

    Enumeration children();

    FilterLogicBaseNodeInterface getParentLogicNode();
}

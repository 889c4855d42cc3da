package com.ralnoro.swing.visuals.dualselector;

import com.ralnoro.codepolicy.SASScope;

/**
 * The move rules of a dual selector side that shows a tree.
 */
@SASScope("ALL")
public interface DualSelectorTreeInterface {
	/** The node added items are placed under. */
	public void setSourceTargetNode(Object sourceTargetNode);

	public void setParentNodesOnlyMoveable(boolean parentNodesOnly);

	public boolean isParentNodeOnlyMoveable();

	public void setParentNodesMoveable(boolean moveableParentNodes);

	public boolean isParentNodeMoveable();

	public void setChildNodesOnlyMoveable(boolean childNodesOnly);

	public boolean isChildNodesOnlyMoveable();

	public void setRemoveEmptyParentNodes(boolean remove);

	public boolean isRemoveEmptyParentNodes();

	public void setMoveChildNodesWithParent(boolean moveChildNodes);

	public boolean isMoveChildNodesWithParent();
}

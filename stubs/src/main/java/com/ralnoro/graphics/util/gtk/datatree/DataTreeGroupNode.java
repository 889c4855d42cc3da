/*
 * Stand-in for the graphics toolkit's data tree (outside code): a group node of a header tree,
 * a plain Swing tree node.
 */
package com.ralnoro.graphics.util.gtk.datatree;

import javax.swing.tree.DefaultMutableTreeNode;

public class DataTreeGroupNode extends DefaultMutableTreeNode {
	public DataTreeGroupNode(Object userObject) {
		super(userObject);
	}
}

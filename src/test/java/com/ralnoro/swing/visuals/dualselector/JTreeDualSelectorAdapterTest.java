/*
 * Tests JTreeDualSelectorAdapter by wiring two adapters, over a source tree and a target tree, to
 * one BaseDualSelector. The selector's transfer methods move the selected nodes between the sides,
 * and the adapters rebuild each node's ancestors on the receiving side. The tests check the tree
 * shapes through text and find paths by node names with path. They cover moving and moving back,
 * which nodes count as moveable under each flag, removing emptied parents, putting items under a
 * chosen target node, and drops decided by the selector's drag initiator and its drag-and-drop
 * switch.
 */
package com.ralnoro.swing.visuals.dualselector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.swing.visuals.util.DNDObject;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JTreeDualSelectorAdapterTest {
    BaseDualSelector selector;
    JTreeDualSelectorAdapter source, target;
    JTree sourceTree, targetTree;

    /**
     * Builds a named tree node with the given children in order.
     */
    static DefaultMutableTreeNode node(String name, DefaultMutableTreeNode... children) {
        DefaultMutableTreeNode n = new DefaultMutableTreeNode(name);
        for (DefaultMutableTreeNode c : children) n.add(c);
        return n;
    }

    /** The tree as text: each node followed by its children in parentheses. */
    static String text(TreeNode n) {
        StringBuilder s = new StringBuilder(n.toString());
        if (n.getChildCount() > 0) {
            s.append('(');
            for (Enumeration e = n.children(); e.hasMoreElements();)
                s.append(text((TreeNode)e.nextElement())).append(e.hasMoreElements() ? " " : "");
            s.append(')');
        }
        return s.toString();
    }

    /**
     * Starts at the root and, for each name, steps to the first child whose text matches, giving a
     * path from the root.
     */
    TreePath path(JTree tree, String... names) {
        TreeNode n = (TreeNode)tree.getModel().getRoot();
        TreePath p = new TreePath(n);
        for (String name : names) {
            for (Enumeration e = n.children(); e.hasMoreElements();) {
                TreeNode c = (TreeNode)e.nextElement();
                if (c.toString().equals(name)) { n = c; break; }
            }
            p = p.pathByAddingChild(n);
        }
        return p;
    }

    /** A drop of the dragged items onto the tree of the given side. */
    static DropTargetDropEvent drop(DropTarget dropTarget, boolean[] accepted) {
        return new DropTargetDropEvent(dropTarget.getDropTargetContext(), new Point(1, 1),
                DnDConstants.ACTION_MOVE, DnDConstants.ACTION_COPY_OR_MOVE) {
            public Transferable getTransferable() { return new DNDObject(); }
            public void acceptDrop(int action) { accepted[0] = true; }
            public void rejectDrop() { accepted[0] = false; }
        };
    }

    @BeforeEach
    void setUp() {
        selector = new BaseDualSelector();
        sourceTree = new JTree(new DefaultTreeModel(node("All",
                node("Fruits", node("Apple"), node("Pear")), node("Veg", node("Carrot")))));
        targetTree = new JTree(new DefaultTreeModel(node("Chosen")));
        source = new JTreeDualSelectorAdapter(sourceTree, selector);
        target = new JTreeDualSelectorAdapter(targetTree, selector);
        // Both adapters share the selector, so its transfer and drop calls know which side is the
        // source and which is the target.
        selector.sourceAdapter = source;
        selector.targetAdapter = target;
    }

    @Test
    void movesSelectedNodesWithTheirAncestorsBetweenTheSides() {
        sourceTree.setSelectionPath(path(sourceTree, "Fruits", "Apple"));
        selector.transferSourceItems();
        sourceTree.setSelectionPath(path(sourceTree, "Fruits", "Pear"));
        selector.transferSourceItems();
        // With empty parents kept, the emptied Fruits stays in the source. In the target Pear is
        // placed ahead of Apple under the rebuilt Fruits.
        assertEquals("All(Fruits Veg(Carrot))", text((TreeNode)sourceTree.getModel().getRoot()));
        assertEquals("Chosen(Fruits(Pear Apple))", text((TreeNode)targetTree.getModel().getRoot()));
        assertTrue(target.isInAdapter(path(targetTree, "Fruits", "Apple")));
        assertEquals(1, target.getCount());

        targetTree.setSelectionPath(path(targetTree, "Fruits", "Apple"));
        selector.transferTargetItems();
        // Apple goes back under the Fruits that still exists in the source, and Pear stays in the
        // target.
        assertEquals("All(Fruits(Apple) Veg(Carrot))", text((TreeNode)sourceTree.getModel().getRoot()));
        assertEquals("Chosen(Fruits(Pear))", text((TreeNode)targetTree.getModel().getRoot()));
    }

    @Test
    void selectedParentBringsItsChildrenAndEmptiedParentsCanGo() {
        sourceTree.setSelectionPath(path(sourceTree, "Fruits"));
        // Selecting Fruits counts as selecting Fruits and both of its children: three paths.
        assertEquals(3, source.getSelectedItems().size());
        source.setChildNodesOnlyMoveable(true);
        assertEquals(Arrays.asList(path(sourceTree, "Fruits", "Apple"), path(sourceTree, "Fruits", "Pear")),
                source.getSelectedItems());
        source.setParentNodesOnlyMoveable(true);
        source.setChildNodesOnlyMoveable(false);
        // Only parent nodes can move now: All, Fruits and Veg.
        assertEquals(Arrays.asList(path(sourceTree), path(sourceTree, "Fruits"), path(sourceTree, "Veg")),
                source.getAllMoveableItems());
        // All six nodes of the source tree count as items.
        assertEquals(6, source.getAllItems().size());

        source.setParentNodesOnlyMoveable(false);
        source.setRemoveEmptyParentNodes(true);
        sourceTree.setSelectionPath(path(sourceTree, "Veg", "Carrot"));
        selector.transferSourceItems();
        // With empty parents removed, Veg goes from the source once its last child, Carrot, has
        // moved.
        assertEquals("All(Fruits(Apple Pear))", text((TreeNode)sourceTree.getModel().getRoot()));
        assertEquals("Chosen(Veg(Carrot))", text((TreeNode)targetTree.getModel().getRoot()));

        // the root emptied by removing its last leaf is no leaf to move
        target.setRemoveEmptyParentNodes(true);
        target.setParentNodesMoveable(false);
        // Removing Carrot empties Veg, which is then removed as well, but the root Chosen stays.
        target.removeItems(Arrays.asList(path(targetTree, "Veg", "Carrot")));
        assertEquals("Chosen", text((TreeNode)targetTree.getModel().getRoot()));
        assertEquals(Arrays.asList(), target.getAllMoveableItems());
    }

    @Test
    void itemsGoUnderTheTargetNodeItselfNotOneWithTheSamePrefix() {
        DefaultMutableTreeNode fruit = node("Fruit");
        targetTree.setModel(new DefaultTreeModel(node("Chosen", node("Fruit salad", node("Mango")), fruit)));
        // Items should go under this Fruit node and not under Fruit salad, whose text starts with
        // the same word.
        target.setSourceTargetNode(fruit);
        sourceTree.setSelectionPath(path(sourceTree, "Fruits", "Apple"));
        selector.transferSourceItems();
        // Apple goes directly under Fruit without its Fruits parent, and Fruit salad is left
        // unchanged.
        assertEquals("Chosen(Fruit salad(Mango) Fruit(Apple))", text((TreeNode)targetTree.getModel().getRoot()));
    }

    @Test
    void dropOnTheOtherSideMovesTheDraggedItems() {
        boolean[] accepted = {false};
        sourceTree.setSelectionPath(path(sourceTree, "Veg", "Carrot"));
        // The drag starts from the source tree, so the drop on the source itself is rejected and
        // only the drop on the target is accepted.
        selector.dragGestureInitiator = sourceTree;
        source.drop(drop(source.dropTarget, accepted));
        assertFalse(accepted[0]);
        target.drop(drop(target.dropTarget, accepted));
        assertTrue(accepted[0]);
        assertEquals("Chosen(Veg(Carrot))", text((TreeNode)targetTree.getModel().getRoot()));

        // With drag and drop off, a drop from the target onto the source is rejected and the trees
        // stay as they were.
        selector.setDragAndDropEnabled(false);
        accepted[0] = false;
        targetTree.setSelectionPath(path(targetTree, "Veg", "Carrot"));
        selector.dragGestureInitiator = targetTree;
        source.drop(drop(source.dropTarget, accepted));
        assertFalse(accepted[0]);
        assertEquals("Chosen(Veg(Carrot))", text((TreeNode)targetTree.getModel().getRoot()));
    }
}

/*
 * Checks DendrogramTreeNode ordering, placement and cutting on small hand-built trees. sort orders
 * children by weight, ascending for 1 and reversed for -1, and getLeafOrder and getSortedIndex
 * report the result; computePosition places inner nodes from their children's positions, and
 * getCutClustersByHeight splits the tree at a height. The last test checks that insert, addChild
 * and the removal methods keep parent links up to date.
 */
package com.ralnoro.graphics.common.dendrogram;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class DendrogramTreeNodeTest {

	static DendrogramTreeNode node(String id, double height, double weight) {
		DendrogramTreeNode n = new DendrogramTreeNode();
		n.setId(id);
		n.setHeight(height);
		n.setWeight(weight);
		return n;
	}

	@Test
	void sortsLeavesPlacesNodesAndCutsClusters() {
		// Root holds L (weight 5) and c (3), and L holds a (2) and b (1); the leaves have height
		// 0, L height 1 and root height 3.
		DendrogramTreeNode root = node("root", 3, 0), left = node("L", 1, 5), a = node("a", 0, 2), b = node("b", 0, 1), c = node("c", 0, 3);
		root.addChild(left);
		root.addChild(c);
		left.addChild(a);
		left.addChild(b);

		// Ascending weight puts c before L and b before a, so the leaves read c, b, a; sort(-1)
		// reverses that to a, b, c.
		root.sort(1);
		assertArrayEquals(new DendrogramTreeNode[] {c, b, a}, root.getLeafOrder());
		assertEquals(1, root.getSortedIndex(left), "the heavier subtree comes second");
		assertEquals(0, left.getSortedIndex(b));
		root.sort(-1);
		assertArrayEquals(new DendrogramTreeNode[] {a, b, c}, root.getLeafOrder());

		LinkedHashMap positions = new LinkedHashMap(), bars = new LinkedHashMap();
		positions.put("a", 1.0);
		positions.put("b", 2.0);
		positions.put("c", 4.0);
		// Each inner node sits at the mean of its children: L at (1 + 2) / 2 = 1.5, root at (1.5 +
		// 4) / 2 = 2.75, and the bar for root spans its children's positions, 1.5 to 4.0.
		root.computePosition(positions, bars);
		assertEquals(1.5, positions.get("L"));
		assertEquals(2.75, positions.get("root"));
		assertArrayEquals(new double[] {1.5, 4.0}, (double[])bars.get("root"));

		// A cut at height 2 lies below root (3), so the clusters are root's children L (1) and c
		// (0); with the false flag and a given vector, the result is root alone.
		assertEquals(Arrays.asList(left, c), root.getCutClustersByHeight(2, null, true));
		assertEquals(Arrays.asList(root), root.getCutClustersByHeight(2, new Vector(), false));
	}

	@Test
	void sortOrdersEveryChildByWeight() {
		DendrogramTreeNode root = node("root", 1, 0), a = node("a", 0, 3), b = node("b", 0, 1), c = node("c", 0, 2);
		root.addChild(a);
		root.addChild(b);
		root.addChild(c);
		// Weights 1, 2, 3 give b, c, a, so a ends at sorted index 2.
		root.sort(1);
		assertArrayEquals(new DendrogramTreeNode[] {b, c, a}, root.getLeafOrder());
		assertEquals(2, root.getSortedIndex(a));
	}

	@Test
	void childrenAddedAndRemovedKnowTheirParent() {
		DendrogramTreeNode root = node("root", 1, 0), a = node("a", 0, 0), b = node("b", 0, 0);
		// insert and addChild set the parent, while removeFromParent and removeChild clear it and
		// shrink the child count.
		root.insert(a, 0);
		assertSame(root, a.getParent());
		root.addChild(b);
		b.removeFromParent();
		assertNull(b.getParent());
		assertEquals(1, root.getChildCount());
		root.removeChild(a);
		assertNull(a.getParent());
		assertEquals(0, root.getChildCount());
	}
}

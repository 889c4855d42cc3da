/*
 * A mutable tree node used to build dendrograms: each node keeps its children in insertion order
 * plus a height for placement and cutting and a weight for sorting. sort() works bottom-up and,
 * without moving the children, builds a permutation (sortedIndex) and its inverse
 * (reverseSortedIndex) that getSortedChildAt, getSortedIndex and getLeafOrder read.
 * computePosition fills in each internal node's position from its children, given leaf positions
 * already stored by id. getCutClustersByHeight walks down from a node and collects the highest
 * nodes on each path that pass the height cut.
 */
package com.ralnoro.graphics.common.dendrogram;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class DendrogramTreeNode implements MutableTreeNode {
    private DendrogramTreeNode parent = null;
    private Vector children;
    private Object id;
    private String label;
    private double height; // height for node placement
    /**
     * NaN until set; compare() ranks NaN below every number, so unweighted children sort first in
     * ascending order and last in descending order.
     */
    private double weight = Double.NaN; // weight to be used for sorting
    /**
     * sortedIndex[k] is the natural index of the child at sorted position k; reverseSortedIndex is
     * its inverse, mapping natural index to sorted position.
     */
    private int[] sortedIndex;
    private int[] reverseSortedIndex;
    private int numberOfClusters = 0;

    public DendrogramTreeNode() {        
        children = new Vector();
    }

    /**
     * Neither insert nor addChild detaches the child from an earlier parent, and the sort arrays
     * are not updated, so sort() should run again after the children change.
     */
    public void insert(MutableTreeNode child, int index) {
        // Other node types are silently ignored.
        if (child instanceof DendrogramTreeNode) {
            children.insertElementAt(child, index);
            child.setParent(this);
        }
    }

    /**
     * The cast holds because insert and addChild only ever store DendrogramTreeNode instances.
     */
    public void remove(int index) {
        remove((DendrogramTreeNode) children.elementAt(index));
    }

    /**
     * Nodes that are not children are ignored; a removed child gets a null parent.
     */
    public void remove(MutableTreeNode node) {
        if (children.contains(node)) {
            DendrogramTreeNode gtn = (DendrogramTreeNode) node;
            children.remove(gtn);
            gtn.setParent(null);
        }
    }

    public void removeFromParent() {
        if (parent != null) {
            parent.remove(this);
        }
    }

    public void setUserObject(Object object) {
    }

    public Enumeration children() {
        return children.elements();
    }

    public boolean getAllowsChildren() {
        return true;
    }

    public TreeNode getChildAt(int childIndex) {
        return (TreeNode) children.elementAt(childIndex);
    }

    public int getChildCount() {
        return children.size();
    }

    public int getIndex(TreeNode node) {
        return children.indexOf(node);
    }

    public boolean isLeaf() {
        return (getChildCount() == 0);
    }

    public TreeNode getParent() {
        return parent;
    }

    public void setParent(MutableTreeNode parent) {
        // Any other argument than a DendrogramTreeNode or null leaves the current parent unchanged.
        if (parent == null || parent instanceof DendrogramTreeNode) {
            this.parent = (DendrogramTreeNode) parent;
        }
    }

    /**
     * A null child is ignored; others are appended after the existing children.
     */
    public void addChild(DendrogramTreeNode child) {
        if (child != null) {
            children.add(child);
            child.setParent(this);
        }
    }

    public void removeChild(DendrogramTreeNode child) {
        if (children.remove(child)) {
            child.setParent(null);
        }
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * Depth-first, in sorted child order; e.g. children A (leaf) and B with leaves c,d, sorted B
     * before A, give [c, d, A]. A leaf returns a one-element array holding itself.
     */
    public DendrogramTreeNode[] getLeafOrder() {
        if (isLeaf()) {
            return new DendrogramTreeNode[] { this };
        }

        DendrogramTreeNode child;
        Vector leaves = new Vector();
        for (int i = 0; i < getChildCount(); i++) {
            child = (DendrogramTreeNode) getSortedChildAt(i);
            if (child.isLeaf()) {
                leaves.add(child);
            } else {
                DendrogramTreeNode[] lo = child.getLeafOrder();
                if (lo != null && lo.length > 0) {
                    for (int j = 0; j < lo.length; j++) {
                        leaves.add(lo[j]);
                    }
                }
            }
        }
        DendrogramTreeNode[] leafOrder = new DendrogramTreeNode[leaves.size()];
        for (int i = 0; i < leaves.size(); i++) {
        	leafOrder[i] = (DendrogramTreeNode) leaves.elementAt(i);
        }
        return leafOrder;
    }

    /**
     * Order 1 sorts children by ascending weight, -1 by descending; any other value leaves the
     * identity order set by initSortIndices. Children are sorted first so the whole subtree is
     * ordered bottom-up.
     */
    public void sort(int order) {
        if (this.isLeaf()) {
            return;
        }

        for (int i = 0; i < getChildCount(); i++) { // recurse further down the tree.
            ((DendrogramTreeNode) getChildAt(i)).sort(order);
        }

        initSortIndices();

        switch (order) {
            case -1:
            case 1: // use bubble sort.
                // Bubble sort over the index array only; swaps happen on a strict comparison, so
                // equal weights keep their natural order. Example ascending with weights [3,1,2]:
                // pass one gives [1,0,2] then [1,2,0]; pass two makes no swap, leaving sortedIndex
                // [1,2,0].
                for (int i = 0; i < getChildCount() - 1; i++) {
                    for (int j = 0; j < getChildCount() - (i + 1); j++) {
                        checkAndSwap(j, j + 1, order, sortedIndex);
                    }
                }
    
                // Inverts the permutation; for sortedIndex [1,2,0] this gives reverseSortedIndex
                // [2,0,1].
                for (int i = 0; i < getChildCount(); i++) { // set the re-verse sort (child natural) order.
                    reverseSortedIndex[sortedIndex[i]] = i;
                }
                break;
            default: // do nothing.
                break;
        }
    }

    /*
     * Helper method for the simple bubble sort. Rearrange the contents of sortedIndex[] to reflect our manipulation.
     */
    private void checkAndSwap(int index1, int index2, int order, int[] sortedIndex) {
        // Compares the children currently at these sorted positions, not at these natural indices.
        DendrogramTreeNode node1 = (DendrogramTreeNode) getChildAt(sortedIndex[index1]);
        DendrogramTreeNode node2 = (DendrogramTreeNode) getChildAt(sortedIndex[index2]);
        switch (order) {
            case -1:
                if (compare(node1.getWeight(), node2.getWeight()) < 0) {
                    swap(index1, index2, sortedIndex);
                }
                break;
            case 1:
                if (compare(node1.getWeight(), node2.getWeight()) > 0) {
                    swap(index1, index2, sortedIndex);
                }
                break;
        }
    }

    /*
     * package to return -1 = v1 is less than v2, 0 = v1 equals v2, 1 = v1 is greater than v2.
     */
    private int compare(double v1, double v2) {
        // NaN in v1 is checked first, so compare(NaN, NaN) returns -1 rather than 0.
        if (Double.isNaN(v1))
            return -1;
        if (Double.isNaN(v2))
            return 1;

        if (v1 < v2)
            return -1;
        if (v1 > v2)
            return 1;
        return 0;
    }

    private void swap(int index1, int index2, int[] sortedIndex) {
        int temp = sortedIndex[index1];
        sortedIndex[index1] = sortedIndex[index2];
        sortedIndex[index2] = temp;
    }

    /**
     * Arrays are reallocated only when the child count has changed; both are then reset to the
     * identity order.
     */
    private void initSortIndices() {
        if (sortedIndex == null || sortedIndex.length != getChildCount()) {
            sortedIndex = new int[getChildCount()];
        }
        if (reverseSortedIndex == null || reverseSortedIndex.length != getChildCount()) {
            reverseSortedIndex = new int[getChildCount()];
        }
        for (int i = 0; i < getChildCount(); i++) {
            reverseSortedIndex[i] = sortedIndex[i] = i; // start natural order and sort from their.
        }
    }

    public TreeNode getSortedChildAt(int childIndex) {
        // lazy safety valve
        if (sortedIndex == null) {
            return getChildAt(childIndex);
        }
        return (TreeNode) children.elementAt(sortedIndex[childIndex]);
    }

    public int getSortedIndex(TreeNode node) {
        int index = getIndex(node);
        // Once sorted, a node that is not a child gives index -1 and makes the array lookup throw.
        if (reverseSortedIndex == null) {
            return index;
        }
        return reverseSortedIndex[index];
    }

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
    
    /*
     * Recursively walks up (leaf to top) the binary tree, and computes the child position and sets the position of the parent.
     */
    public void computePosition(LinkedHashMap nodePositionMap, LinkedHashMap nodeChildrenPositionMap) {
        if (isLeaf()) {
            return;
        } else {
            double minPos = Double.POSITIVE_INFINITY;
            double maxPos = Double.NEGATIVE_INFINITY;
            for (int i = 0; i < getChildCount(); i++) {
                DendrogramTreeNode child = (DendrogramTreeNode) getChildAt(i);
                child.computePosition(nodePositionMap, nodeChildrenPositionMap);
                double childPos = ((Number) nodePositionMap.get(child.getId())).doubleValue();
                minPos = Math.min(minPos, childPos);
                maxPos = Math.max(maxPos, childPos);
            }
            double position = (minPos + maxPos) / 2.0;
            nodePositionMap.put(getId(), new Double(position));
            nodeChildrenPositionMap.put(getId(), new double[] { minPos, maxPos });
        }
    }

    /**
     * Returns the given vector, or a new one when null, with matches appended. With
     * increasingHeight, the first node on each path whose height is at most cutHeight is added and
     * its descendants are skipped; otherwise the test is height at least cutHeight. Example,
     * increasing: root 5 with children of height 3 and 1, cut 2, adds the height-1 child and
     * descends into the height-3 child. A leaf that fails the test adds nothing.
     */
    public Vector getCutClustersByHeight(double cutHeight, Vector clusters, boolean increasingHeight) {
        if (clusters == null) {
            clusters = new Vector();
        }

        if (increasingHeight) {
            if (getHeight() <= cutHeight) {
                clusters.add(this);
            } else {
                for (int i = 0; i < getChildCount(); i++) {
                    ((DendrogramTreeNode) getChildAt(i)).getCutClustersByHeight(cutHeight, clusters,
                            increasingHeight);
                }
            }
        } else {
            if (getHeight() >= cutHeight) {
                clusters.add(this);
            } else {
                for (int i = 0; i < getChildCount(); i++) {
                    ((DendrogramTreeNode) getChildAt(i)).getCutClustersByHeight(cutHeight, clusters,
                            increasingHeight);
                }
            }
        }

        return clusters;
    }
    
    public int getNumberOfClusters() {
        return numberOfClusters;
    }

    public void setNumberOfClusters(int numberOfClusters) {
        this.numberOfClusters = numberOfClusters;
    }    
}

package com.ralnoro.util;

import com.ralnoro.codepolicy.SASScope;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.tree.TreeModel;

/**
 * Walks the nodes of a tree model in preorder (a node before its children), from the root.
 */
@SASScope("ALL")
public class PreorderTreeModelIterator implements Iterator {
    private TreeModel model;
    /** The ancestors of the next node, root first, with the index of the child to visit after it. */
    private List parents = new ArrayList();
    private List nextChild = new ArrayList();
    private Object next;

    public PreorderTreeModelIterator(TreeModel model) {
        this.model = model;
        next = model.getRoot();
    }

    public boolean hasNext() {
        return next != null;
    }

    public Object next() {
        if (next == null)
            throw new NoSuchElementException();
        Object node = next;
        next = null;
        if (model.getChildCount(node) > 0) {
            parents.add(node);
            nextChild.add(Integer.valueOf(1));
            next = model.getChild(node, 0);
        } else {
            for (int top = parents.size() - 1; top >= 0; top--) {
                Object parent = parents.get(top);
                int i = ((Integer)nextChild.get(top)).intValue();
                if (i < model.getChildCount(parent)) {
                    nextChild.set(top, Integer.valueOf(i + 1));
                    next = model.getChild(parent, i);
                    break;
                }
                parents.remove(top);
                nextChild.remove(top);
            }
        }
        return node;
    }

    /**
     * @return the ancestors, root first, of the node the next call to next() returns
     */
    public Object[] getParentStack() {
        return parents.toArray();
    }
}

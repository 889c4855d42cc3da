/*
 * Caches sort contexts in a tree keyed one sort variable per level, with each node holding up to
 * three contexts for directions -1, 0 and 1. getChild grows the tree on demand, while dispose
 * tears down the whole subtree and its contexts.
 */
package com.ralnoro.graphics.data.sort;

import java.util.Enumeration;
import java.util.Hashtable;

class ContextStoreNode {
	Object data = null;
	SortContext ascending = null;
	SortContext descending = null;
	SortContext dataOrder = null;
	Hashtable children = null;

	public ContextStoreNode(Object data) {
		this.data = data;
	}

	public void dispose() {
		if (this.children != null) {
			Enumeration e = this.children.elements();
			while (e.hasMoreElements()) {
				ContextStoreNode child = (ContextStoreNode) e.nextElement();
				child.dispose();
			}
			this.children.clear();
			this.children = null;
		}
		if (this.ascending != null)
			this.ascending.dispose();
		this.ascending = null;
		if (this.descending != null)
			this.descending.dispose();
		this.descending = null;
		if (this.dataOrder != null)
			this.dataOrder.dispose();
		this.dataOrder = null;
	}

	/**
	 * Returns the stored child for this key or creates and stores one, so equal keys always share
	 * one node.
	 */
	public ContextStoreNode getChild(Object data) {
		if (this.children == null)
			this.children = new Hashtable();
		if (this.children.containsKey(data))
			return (ContextStoreNode) this.children.get(data);
		ContextStoreNode rc = new ContextStoreNode(data);
		this.children.put(data, rc);
		return rc;
	}

	/**
	 * Directions other than -1, 0 and 1 give null here, and setSortContext ignores them.
	 */
	public SortContext getSortContext(int direction) {
		SortContext rc = null;
		switch (direction) {
		case -1:
			rc = this.descending;
			break;
		case 0:
			rc = this.dataOrder;
			break;
		case 1:
			rc = this.ascending;
			break;
		}

		return rc;
	}

	public void setSortContext(int direction, SortContext sort) {
		switch (direction) {
		case -1:
			this.descending = sort;
			break;
		case 0:
			this.dataOrder = sort;
			break;
		case 1:
			this.ascending = sort;
		}
	}
}

// Stand-in for the OLAP storage client (MDX provider): a tuple element that is also a member-tree node.
package com.ralnoro.storage.olap.sasmdx;

import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;

import java.util.ArrayList;
import java.util.List;

public class TupleElement implements TupleElementInterface {
	private final String label;
	private final List children = new ArrayList();

	public TupleElement(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void addChild(TupleElement child) {
		children.add(child);
	}

	public int getChildCount() throws OLAPException {
		return children.size();
	}

	public TupleElement getChild(int index) {
		return (TupleElement) children.get(index);
	}

	public String toString() {
		return label;
	}
}

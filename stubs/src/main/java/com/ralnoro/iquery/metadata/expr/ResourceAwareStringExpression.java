// Stand-in for the query engine's expressions: expression text that names the data items it uses.
package com.ralnoro.iquery.metadata.expr;

import java.util.ArrayList;
import java.util.List;

public class ResourceAwareStringExpression extends StringExpression {
	private final List leafDataItems;

	public ResourceAwareStringExpression(String text, List leafDataItems) {
		super(text);
		this.leafDataItems = new ArrayList(leafDataItems);
	}

	public List getLeafDataItems() {
		return leafDataItems;
	}
}

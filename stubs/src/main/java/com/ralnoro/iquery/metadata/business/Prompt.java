// Stand-in for the query engine's business metadata: a prompt whose value the user gives at run time.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.entities.AttributeDescriptorInterface;

public class Prompt {
	private final String label;
	private final AttributeDescriptorInterface attributeDescriptor;

	/** @param attributeDescriptor names the query entity's attribute that holds the value */
	public Prompt(String label, AttributeDescriptorInterface attributeDescriptor) {
		this.label = label;
		this.attributeDescriptor = attributeDescriptor;
	}

	public String getLabel() {
		return label;
	}

	public AttributeDescriptorInterface getAttributeDescriptor() {
		return attributeDescriptor;
	}

	public String toString() {
		return label;
	}
}

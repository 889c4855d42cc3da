// Stand-in for the query engine's business metadata: an item (data item, cube source, ...) of a business model.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.MetadataException;

public class BusinessItem {
	private String id;
	private String label;
	private String description;
	BusinessModel businessModel;

	public BusinessItem(String id, String label) {
		this.id = id;
		this.label = label;
	}

	public String getID() throws InvalidIDException {
		if (id == null || id.length() == 0) {
			throw new InvalidIDException("Business item " + label + " has no ID");
		}
		return id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) throws MetadataException {
		this.label = label;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) throws MetadataException {
		this.description = description;
	}

	/** The model the item was added to, or null. */
	public BusinessModel getBusinessModel() {
		return businessModel;
	}

	public String toString() {
		return label;
	}
}

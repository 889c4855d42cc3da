// Stand-in for the query engine's business metadata: a business model, a set of business items
// by ID, with its parent, children, listeners, server properties and (for OLAP data) cube metadata.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.serverprop.ServerProperties;
import com.ralnoro.storage.olap.MetadataInterface;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BusinessModel {
	private final String id;
	private final String label;
	private final BusinessModel parentBusinessModel;
	private final Map items = new LinkedHashMap();
	private final List children = new ArrayList();
	private final List listeners = new ArrayList();
	private final ServerProperties serverProperties;
	private StructureOfBusinessModel structure;
	private BusinessModel baseModel;
	private MetadataInterface olapMetadata;

	public BusinessModel(String id, String label) {
		this(id, label, null);
	}

	/** A model built on a parent model becomes one of the parent's children. */
	public BusinessModel(String id, String label, BusinessModel parentBusinessModel) {
		this.id = id;
		this.label = label;
		this.parentBusinessModel = parentBusinessModel;
		// a model built on another reads the same data server
		this.serverProperties = (parentBusinessModel != null) ? parentBusinessModel.serverProperties : new ServerProperties();
		if (parentBusinessModel != null) {
			parentBusinessModel.children.add(this);
		}
	}

	public String getID() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	/** The model's own structure, else its parent's; relational when neither is set. */
	public StructureOfBusinessModel getStructure() {
		if (structure != null) {
			return structure;
		}
		return parentBusinessModel != null ? parentBusinessModel.getStructure() : StructureOfBusinessModel.RELATIONAL;
	}

	public void setStructure(StructureOfBusinessModel structure) {
		this.structure = structure;
	}

	public void addBusinessItem(BusinessItem item) throws MetadataException {
		items.put(item.getID(), item);
		item.businessModel = this;
	}

	/** The item with this ID in this model, else in its parent models; null when none has it. */
	public BusinessItem getBusinessItemByID(String id) throws MetadataException {
		BusinessItem item = (BusinessItem) items.get(id);
		if (item == null && parentBusinessModel != null) {
			item = parentBusinessModel.getBusinessItemByID(id);
		}
		return item;
	}

	public List getBusinessItems() {
		return new ArrayList(items.values());
	}

	public BusinessModel getParentBusinessModel() {
		return parentBusinessModel;
	}

	public BusinessModel getBaseModel() {
		return baseModel;
	}

	public void setBaseModel(BusinessModel baseModel) {
		this.baseModel = baseModel;
	}

	public List getChildren() {
		return new ArrayList(children);
	}

	public List getListeners() {
		return new ArrayList(listeners);
	}

	public void addListener(PropertyChangeListener listener) {
		listeners.add(listener);
	}

	public void removeListener(PropertyChangeListener listener) {
		listeners.remove(listener);
	}

	public ServerProperties getServerProperties() {
		return serverProperties;
	}

	/** The cube metadata of an OLAP source; parents' metadata serves models built on them. */
	public MetadataInterface getOLAPMetadata() {
		if (olapMetadata == null && parentBusinessModel != null) {
			return parentBusinessModel.getOLAPMetadata();
		}
		return olapMetadata;
	}

	public void setOLAPMetadata(MetadataInterface olapMetadata) {
		this.olapMetadata = olapMetadata;
	}
}

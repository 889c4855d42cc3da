// Stand-in for the query engine's business metadata: a data selection, a business model built on a
// parent model that is also the query over it (result items with roles, filters, steps, prompt entity).
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.entities.EntityInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSelection extends BusinessModel implements BusinessQuery {
	private final List resultItems = new ArrayList();
	private final Map roles = new HashMap();
	private final List filters = new ArrayList();
	private final List byGroupExpressions = new ArrayList();
	private final Map steps = new HashMap();
	private EntityInterface entity;
	private int referenceCount;

	public DataSelection(String id, String label, BusinessModel parentBusinessModel) {
		super(id, label, parentBusinessModel);
	}

	/** A data selection is its own business model. */
	public BusinessModel getBusinessModel() {
		return this;
	}

	public StructureOfBusinessModel getInputStructure() {
		return getParentBusinessModel() != null ? getParentBusinessModel().getStructure() : getStructure();
	}

	public EntityInterface getEntity() {
		return entity;
	}

	public void setEntity(EntityInterface entity) {
		this.entity = entity;
	}

	public List getResultItems() {
		return new ArrayList(resultItems);
	}

	public void addResultItem(DataItem item, Role role) throws MetadataException {
		if (!resultItems.contains(item)) {
			resultItems.add(item);
		}
		roles.put(item, role);
	}

	public void removeResultItem(DataItem item) throws MetadataException {
		if (!resultItems.remove(item)) {
			throw new MetadataException(item.getLabel() + " is not a result item of " + getLabel());
		}
		roles.remove(item);
	}

	public Role getResultItemRole(DataItem item) {
		return (Role) roles.get(item);
	}

	public List getSelectedItems() {
		List selected = new ArrayList();
		for (int i = 0; i < resultItems.size(); i++) {
			selected.add(new SelectedItem((DataItem) resultItems.get(i)));
		}
		return selected;
	}

	public List getFilters() {
		return new ArrayList(filters);
	}

	public void addFilter(FilterItem filter) {
		filters.add(filter);
	}

	/** Adds a filter that selects one by-group value. */
	public void addByGroupFilter(FilterItem filter) {
		filters.add(filter);
		byGroupExpressions.add(filter.getExpression());
	}

	public boolean isByGroupExpression(ExpressionInterface expression) {
		return byGroupExpressions.contains(expression);
	}

	public List getEffectiveFilters() {
		List effective = getFilters();
		if (getParentBusinessModel() instanceof BusinessQuery) {
			effective.addAll(((BusinessQuery) getParentBusinessModel()).getEffectiveFilters());
		}
		return effective;
	}

	public List getSteps(Role role) {
		List roleSteps = (List) steps.get(role);
		return roleSteps == null ? new ArrayList() : new ArrayList(roleSteps);
	}

	public void addStep(Role role, StepInterface step) {
		List roleSteps = (List) steps.get(role);
		if (roleSteps == null) {
			steps.put(role, roleSteps = new ArrayList());
		}
		roleSteps.add(step);
	}

	/** Valid while every result item can still be found by its ID. */
	public boolean isValid() {
		try {
			for (int i = 0; i < resultItems.size(); i++) {
				DataItem item = (DataItem) resultItems.get(i);
				if (getBusinessItemByID(item.getID()) != item) {
					return false;
				}
			}
			return true;
		}
		catch (MetadataException e) {
			return false;
		}
	}

	/** The business items of one type, those of the parent models too when recursive. */
	public List getObjects(boolean recursive, Class type) throws MetadataException {
		List found = new ArrayList();
		for (BusinessModel model = this; model != null; model = recursive ? model.getParentBusinessModel() : null) {
			List items = model.getBusinessItems();
			for (int i = 0; i < items.size(); i++) {
				if (type.isInstance(items.get(i))) {
					found.add(items.get(i));
				}
			}
		}
		return found;
	}

	private Map byGroupValues;

	/** The by-group items (the keys) whose values select the rows of one report section. */
	public void setByGroupValues(Map byGroupValues) {
		this.byGroupValues = byGroupValues;
	}

	public Map getByGroupValues() {
		return byGroupValues;
	}

	/**
	 * A copy under the same parent, with the same ID and label, whose result items are copies of
	 * this selection's (same IDs, roles, expressions and settings; a reference keeps its base);
	 * filters, steps and the prompt entity are shared; the reference count carries on, so a new
	 * reference gets an ID no item of the copy has.
	 */
	public DataSelection copy() throws MetadataException {
		DataSelection copy = new DataSelection(getID(), getLabel(), getParentBusinessModel());
		copy.setBaseModel(getBaseModel());
		copy.entity = entity;
		copy.referenceCount = referenceCount;
		copy.filters.addAll(filters);
		copy.byGroupExpressions.addAll(byGroupExpressions);
		copy.steps.putAll(steps);
		for (int i = 0; i < resultItems.size(); i++) {
			DataItem item = (DataItem) resultItems.get(i);
			DataItem itemCopy = item instanceof DataItemReference
				? new DataItemReference(item.getID(), ((DataItemReference) item).getBaseDataItem())
				: new DataItem(item.getID(), item.getLabel(), item.getStructure());
			itemCopy.setLabel(item.getLabel());
			itemCopy.setDescription(item.getDescription());
			itemCopy.setExpression(item.getExpression());
			itemCopy.setUsage(item.getUsage());
			itemCopy.setFormat(item.getFormat());
			itemCopy.setSortDirection(item.getSortDirection());
			itemCopy.setFormattingForced(item.isFormattingForced());
			itemCopy.setSteps(item.getSteps());
			itemCopy.setResultSetID(item.getResultSetID());
			for (int j = 0; j < item.getValidAggregationTypes().size(); j++) {
				itemCopy.setAggregationTypeSupported((com.ralnoro.iquery.metadata.serverprop.Function) item.getValidAggregationTypes().get(j), true);
			}
			itemCopy.setAggregationType(item.getAggregationType());
			copy.addBusinessItem(itemCopy);
			copy.addResultItem(itemCopy, getResultItemRole(item));
		}
		return copy;
	}

	public DataItemReference newDataItemReference(DataItem base) throws MetadataException {
		return new DataItemReference(getID() + ".ref" + (++referenceCount), base);
	}
}

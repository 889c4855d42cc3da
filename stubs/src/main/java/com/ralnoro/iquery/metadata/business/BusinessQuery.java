// Stand-in for the query engine's business metadata: a query over a business model.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.entities.EntityInterface;

import java.beans.PropertyChangeListener;
import java.util.List;

public interface BusinessQuery {
	String getID();

	BusinessModel getBusinessModel();

	/** The entity holding the query's prompt values. */
	EntityInterface getEntity();

	/** The structure of the data the query reads. */
	StructureOfBusinessModel getInputStructure();

	/** The result data items, in order. */
	List getResultItems();

	/** The role of a result item, or null. */
	Role getResultItemRole(DataItem item);

	List getSelectedItems();

	/** The query's own filter items. */
	List getFilters();

	/** The filter items that apply to the query, its parents' included. */
	List getEffectiveFilters();

	/** The steps (rank, data-based filters) applied along one role. */
	List getSteps(Role role);

	boolean isValid();

	void addListener(PropertyChangeListener listener);

	void removeListener(PropertyChangeListener listener);
}

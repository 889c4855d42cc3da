/*
 * Keeps the selection in a data filter and the selection in a Swing ListSelectionModel in step, in
 * both directions. The adapter registers as a listener on each side. A filter event of type 2
 * rebuilds the list selection, and a list change rewrites the filter selection. While one side is
 * being rebuilt, the ignoreSelections flag is set, so the change that the rebuild triggers on the
 * other side is not sent back. Index mapping between the two sides is the identity unless a
 * subclass overrides the two mapping hooks.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.graphics.silk.data.SelectionIterator;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectionModelAdapter implements DataFilterListenerInterface,
		ListSelectionListener {

	protected DataFilterReadInterface filter = null;
	protected ListSelectionModel model = null;
	protected SelectionIterator filterSelections = null;
	/**
	 * This flag is true only while doModelSelection or doFilterSelection is running, and it stops
	 * each side's listener from echoing the other side's update.
	 */
	protected boolean ignoreSelections = false;
	private PropertyChangeSupport propertyListeners = new PropertyChangeSupport(
			this);
	/**
	 * The string constant for the Selection property (DATA_MODEL_SELECTION =
	 * "DATA_MODEL_SELECTION";).
	 */
	public static final String DATA_MODEL_SELECTION = "DATA_MODEL_SELECTION";

	public SelectionModelAdapter() {
		this(null, null);
	}

	public SelectionModelAdapter(DataFilterReadInterface filterIn,
			ListSelectionModel modelIn) {
		setFilter(filterIn);
		setModel(modelIn);
	}

	public void setFilter(DataFilterReadInterface filterIn) {
		// Passing the same filter again returns early, so the listener is not registered twice and
		// the selections are not rebuilt.
		if (filterIn == this.filter)
			return;

		if (this.filter != null) {
			this.filter.removeDataFilterListener(this);
		}

		this.filter = filterIn;

		if (this.filter != null) {
			this.filter.addDataFilterListener(this);
		}

		if (this.filter == null)
			this.filterSelections = null;
		else {
			// The selection iterator is taken once per filter, and doModelSelection rewinds it
			// before each use.
			this.filterSelections = this.filter.getSelections();
		}

		setInitialSelections();
	}

	public DataFilterReadInterface getFilter() {
		return this.filter;
	}

	public void setModel(ListSelectionModel modelIn) {
		// Passing the same model again returns early, without registering again or rebuilding.
		if (modelIn == this.model)
			return;

		if (this.model != null) {
			this.model.removeListSelectionListener(this);
		}

		this.model = modelIn;
		if (this.model != null) {
			this.model.addListSelectionListener(this);
		}

		setInitialSelections();
	}

	public ListSelectionModel getModel() {
		return this.model;
	}

	/**
	 * Unregisters from both sides and clears both references, so later events and
	 * setInitialSelections do nothing until a new filter and model are set.
	 */
	public void removeListeners() {
		if (this.filter != null) {
			this.filter.removeDataFilterListener(this);
			this.filter = null;
		}

		if (this.model != null) {
			this.model.removeListSelectionListener(this);
			this.model = null;
		}
	}

	/**
	 * Maps a filter index to a list index; subclasses can override this when the two sides are
	 * ordered differently.
	 */
	protected int getModelSelectionIndex(int filterIndex) {
		return filterIndex;
	}

	protected int getFilterSelectionIndex(int modelIndex) {
		return modelIndex;
	}

	protected void setInitialSelections() {
		// The model is rebuilt from the filter only once both a filter and a model are present.
		if ((this.filter != null) && (this.model != null))
			doModelSelection(null);
	}

	protected void doModelSelection(DvrDataFilterEvent evt) {
		// Events that are still adjusting are skipped, so the work is done once, on the final
		// event.
		if ((evt != null) && (evt.isAdjusting)) {
			return;
		}
		this.ignoreSelections = true;
		if (this.filterSelections != null) {
			this.filterSelections.reset();
		}
		// Multiple interval selection is needed so scattered filter selections can all be added.
		this.model.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// The adjusting flag groups the many interval additions, so model listeners can treat them
		// as one change.
		this.model.setValueIsAdjusting(true);
		this.model.clearSelection();
		while ((this.filterSelections != null)
				&& (this.filterSelections.hasMoreSelections())) {
			// For example, filter selections 3 and 8 become two single-row intervals, [3,3] and
			// [8,8].
			int currentSelection = getModelSelectionIndex(this.filterSelections
					.nextSelectedIndex());
			this.model.addSelectionInterval(currentSelection, currentSelection);
		}

		this.model.setValueIsAdjusting(false);
		this.ignoreSelections = false;
	}

	protected void doFilterSelection(ListSelectionEvent evt) {
		if ((evt != null) && (evt.getValueIsAdjusting())) {
			return;
		}
		this.ignoreSelections = true;
		// The filter is cleared first, so an empty list selection leaves nothing selected in the
		// filter.
		this.filter.unselectAll();
		if (this.model.isSelectionEmpty()) {
			// The flag must be reset before this early return, or every later event on both sides
			// would be ignored.
			this.ignoreSelections = false;

			return;
		}
		int minIndex = this.model.getMinSelectionIndex();
		int maxIndex = this.model.getMaxSelectionIndex();
		// When min equals max, for example 4 and 4, only one index is set; otherwise the range is
		// scanned, so list selections 2, 3 and 7 scan 2 to 7 and send 2, 3 and 7 in one call.
		if (minIndex == maxIndex) {
			this.filter.setSelected(getFilterSelectionIndex(minIndex), true);
		} else {
			Vector selectList = new Vector();
			for (int i = minIndex; i <= maxIndex; i++) {
				if (this.model.isSelectedIndex(i)) {
					selectList.add(new Integer(getFilterSelectionIndex(i)));
				}
			}
			this.filter.setSelected(selectList, true);
		}
		this.ignoreSelections = false;
	}

	public void dataFilterChanged(DvrDataFilterEvent evt) {
		// Events are ignored while the adapter is updating, while either side is missing, or when
		// they come from a different filter.
		if ((this.ignoreSelections) || (this.model == null)
				|| (this.filter == null) || (evt.source != this.filter))
			return;
		switch (evt.type) {
		// Only event type 2 is handled, and every other type is ignored.
		case 2:
			doModelSelection(evt);
			// With both old and new values null, PropertyChangeSupport still fires the event, so
			// listeners hear about every rebuild.
			this.propertyListeners.firePropertyChange(
					"DATA_MODEL_SELECTION", null, null);
			break;
		}
	}

	public void valueChanged(ListSelectionEvent evt) {
		// List events from any other source are ignored, as are events raised by doModelSelection.
		if ((this.ignoreSelections) || (this.filter == null)
				|| (this.model == null) || (evt.getSource() != this.model))
			return;
		doFilterSelection(evt);
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		this.propertyListeners.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		this.propertyListeners.removePropertyChangeListener(l);
	}

	/**
	 * Like removeListeners, this unregisters from both sides, but it sets both fields to null even
	 * when they were already null.
	 */
	public void dispose() {
		if (this.model != null) {
			this.model.removeListSelectionListener(this);
		}
		this.model = null;
		if (this.filter != null)
			this.filter.removeDataFilterListener(this);
		this.filter = null;
	}
}

/*
 * Forwards every read, selection and listener call to a source filter, which setSource can swap
 * and removeSource can drop. With no source set, each method gives an empty answer: zero counts,
 * null objects, -1 for an index, NaN for numbers, and false for graphed and selected, while
 * listener and selection changes are ignored. The locale is stored but not read here.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.graphics.silk.data.SelectionIterator;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;

import java.util.Locale;
import java.util.Vector;

/**
 * A data filter over another data filter, the source filter, to which every call is passed on.
 * Without a source filter it holds no variables and no observations.
 */
public class FilterFilter implements DataFilterReadInterface {
	protected DataFilterReadInterface sourceFilter;
	protected Locale locale;

	public FilterFilter(DataFilterReadInterface filterIn, Locale localeIn) {
		sourceFilter = filterIn;
		locale = localeIn;
	}

	/**
	 * Drops the source filter.
	 * @return true if there was one
	 */
	public boolean removeSource() {
		// Reports whether a source was set before clearing it, so a second call returns false.
		boolean had = sourceFilter != null;
		sourceFilter = null;
		return had;
	}

	public void setSource(Object source, Locale localeIn) {
		// The factory turns the given object into a read filter that replaces the old one.
		// Listeners added earlier stay on the old filter and do not move to the new one.
		sourceFilter = FilterFactory.getDataSourceFilter(source);
		locale = localeIn;
	}

	public Object getSource() {
		// Returns the source filter, not the object that was passed to setSource.
		return sourceFilter;
	}

	public void addDataFilterListener(DataFilterListenerInterface listener) {
		if (sourceFilter != null) sourceFilter.addDataFilterListener(listener);
	}

	public void removeDataFilterListener(DataFilterListenerInterface listener) {
		if (sourceFilter != null) sourceFilter.removeDataFilterListener(listener);
	}

	public int getNumberVariables() {
		return sourceFilter == null ? 0 : sourceFilter.getNumberVariables();
	}

	public Class getVariableClass(int var) {
		return sourceFilter == null ? null : sourceFilter.getVariableClass(var);
	}

	public Object getVariableDescription(int var) {
		return sourceFilter == null ? null : sourceFilter.getVariableDescription(var);
	}

	public Object getVariableId(int var) {
		return sourceFilter == null ? null : sourceFilter.getVariableId(var);
	}

	public int getVariableIndex(String id) {
		return sourceFilter == null ? -1 : sourceFilter.getVariableIndex(id);
	}

	public int getNumberObservations(Object subset) {
		return sourceFilter == null ? 0 : sourceFilter.getNumberObservations(subset);
	}

	public Object getValue(int var, int obs) {
		return sourceFilter == null ? null : sourceFilter.getValue(var, obs);
	}

	public double getNumericValue(int var, int obs) {
		return sourceFilter == null ? Double.NaN : sourceFilter.getNumericValue(var, obs);
	}

	public boolean isMissing(int var, Object value) {
		// With no source, every value counts as missing, which matches the count of zero
		// observations.
		return sourceFilter == null || sourceFilter.isMissing(var, value);
	}

	public Object getFormat(String varName, Class type) {
		return sourceFilter == null ? null : sourceFilter.getFormat(varName, type);
	}

	public boolean isGraphed(int obs) {
		return sourceFilter != null && sourceFilter.isGraphed(obs);
	}

	public boolean isSelected(int obs) {
		return sourceFilter != null && sourceFilter.isSelected(obs);
	}

	public SelectionIterator getSelections() {
		// Without a source, a fresh iterator over an empty BitSet is returned rather than null.
		return sourceFilter == null ? new SelectionIterator(new java.util.BitSet()) : sourceFilter.getSelections();
	}

	public void unselectAll() {
		if (sourceFilter != null) sourceFilter.unselectAll();
	}

	public void setSelected(int obs, boolean selected) {
		if (sourceFilter != null) sourceFilter.setSelected(obs, selected);
	}

	public void setSelected(Vector observations, boolean selected) {
		if (sourceFilter != null) sourceFilter.setSelected(observations, selected);
	}
}

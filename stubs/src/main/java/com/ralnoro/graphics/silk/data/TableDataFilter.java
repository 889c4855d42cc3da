/*
 * Stand-in for the data-filter model of the graphics toolkit (outside code): the members the project
 * calls, doing the work from the caller's input.
 */
package com.ralnoro.graphics.silk.data;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterUpdateInterface;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.TableModel;

/**
 * A data filter over a Swing table model: its columns are the variables (id and description are the column
 * name), its rows the observations. Each column may name a format. Null, NaN and blank cells are missing.
 * Every observation is graphed until it is taken out of the graph; the graphed ones are the filter's subset.
 */
public class TableDataFilter implements DataFilterReadInterface, DataFilterUpdateInterface, DataFilterInfoInterface {
	private TableModel model;
	private final String[] formats;
	private final BitSet selected = new BitSet();
	private final BitSet ungraphed = new BitSet();
	private List<Object> statistics;
	private final List<DataFilterListenerInterface> listeners = new ArrayList<DataFilterListenerInterface>();

	public TableDataFilter(TableModel model, String[] formats) {
		this.model = model;
		this.formats = formats;
	}

	public void setSource(Object source, Locale locale) { model = (TableModel)source; }
	public Object getSource() { return model; }
	public void addDataFilterListener(DataFilterListenerInterface l) { if (!listeners.contains(l)) listeners.add(l); }
	public void removeDataFilterListener(DataFilterListenerInterface l) { listeners.remove(l); }
	public int getNumberVariables() { return model.getColumnCount(); }
	public Class getVariableClass(int var) { return model.getColumnClass(var); }
	public Object getVariableDescription(int var) { return model.getColumnName(var); }
	public Object getVariableId(int var) { return model.getColumnName(var); }
	public int getVariableIndex(String id) {
		for (int var = 0; var < model.getColumnCount(); var++) if (model.getColumnName(var).equals(id)) return var;
		return -1;
	}
	public int getNumberObservations(Object subset) {
		int all = model.getRowCount();
		return subset == null || Integer.valueOf(-1).equals(subset) ? all : all - ungraphed.get(0, all).cardinality();
	}
	public Object getValue(int var, int obs) { return model.getValueAt(obs, var); }

	public double getNumericValue(int var, int obs) {
		Object v = getValue(var, obs);
		return v instanceof Number ? ((Number)v).doubleValue() : Double.NaN;
	}

	public boolean isMissing(int var, Object value) {
		return value == null || (value instanceof Number && Double.isNaN(((Number)value).doubleValue()))
			|| (value instanceof String && ((String)value).trim().length() == 0);
	}

	public Object getFormat(String varName, Class type) {
		int var = getVariableIndex(varName);
		if (formats == null || var < 0 || var >= formats.length || formats[var] == null) return null;
		return type == String.class ? formats[var] : SASFormat.getInstance(formats[var]);
	}

	public boolean isGraphed(int obs) { return !ungraphed.get(obs); }
	public void setGraphed(int obs, boolean graphed) { ungraphed.set(obs, !graphed); }
	public boolean isSelected(int obs) { return selected.get(obs); }
	public SelectionIterator getSelections() { return new SelectionIterator(selected); }

	public void unselectAll() {
		selected.clear();
		fire(DvrDataFilterEvent.SELECTION, 0, Math.max(0, getNumberObservations(null) - 1), 0, 0);
	}

	public void setSelected(int obs, boolean select) {
		selected.set(obs, select);
		fire(DvrDataFilterEvent.SELECTION, obs, obs, 0, 0);
	}

	public void setSelected(Vector observations, boolean select) {
		int min = Integer.MAX_VALUE, max = -1;
		for (Object o : observations) {
			int obs = ((Number)o).intValue();
			selected.set(obs, select);
			min = Math.min(min, obs);
			max = Math.max(max, obs);
		}
		if (max >= 0) fire(DvrDataFilterEvent.SELECTION, min, max, 0, 0);
	}

	public boolean isModelUpdatable(int var, int obs) { return model.isCellEditable(obs, var); }

	public void setValue(int var, int obs, Object value) {
		model.setValueAt(value, obs, var);
		fire(DvrDataFilterEvent.VALUES, obs, obs, var, var);
	}

	private int index(Object variableId) {
		return variableId instanceof Number ? ((Number)variableId).intValue() : getVariableIndex(String.valueOf(variableId));
	}

	private Object extreme(Object variableId, int sign) {
		Comparable best = null;
		int var = index(variableId);
		for (int obs = 0; obs < getNumberObservations(null); obs++) {
			Object v = getValue(var, obs);
			if (!isMissing(var, v) && (best == null || sign * ((Comparable)v).compareTo(best) > 0)) best = (Comparable)v;
		}
		return best;
	}

	public Object getMinimumValue(Object variableId) { return extreme(variableId, -1); }
	public Object getMaximumValue(Object variableId) { return extreme(variableId, 1); }

	/** Works the minimum and maximum of every variable out again; true when they differ from the last run. */
	public boolean rerunStatistics() {
		List<Object> now = new ArrayList<Object>();
		for (int var = 0; var < getNumberVariables(); var++) {
			now.add(getMinimumValue(var));
			now.add(getMaximumValue(var));
		}
		boolean changed = !now.equals(statistics);
		statistics = now;
		return changed;
	}

	public Object[] getUniqueValues(Object variableId, boolean useSubset, int maxSize) {
		Set<Object> values = new LinkedHashSet<Object>();
		int var = index(variableId);
		for (int obs = 0; obs < getNumberObservations(null) && values.size() < maxSize; obs++) {
			if (!useSubset || isGraphed(obs)) values.add(getValue(var, obs));
		}
		return values.toArray();
	}

	private void fire(int type, int obsStart, int obsEnd, int varStart, int varEnd) {
		DvrDataFilterEvent e = new DvrDataFilterEvent(this, type, obsStart, obsEnd, varStart, varEnd);
		for (DataFilterListenerInterface l : new ArrayList<DataFilterListenerInterface>(listeners)) l.dataFilterChanged(e);
	}
}

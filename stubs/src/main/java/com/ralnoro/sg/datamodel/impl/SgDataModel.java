/*
 * Stand-in for the SG data model (outside code): a table of named variables (columns) and observations
 * (rows), holding what the caller sets. Each variable holds the observations added to it; the model has as
 * many observations as its longest variable, and a variable added later starts with that many.
 */
package com.ralnoro.sg.datamodel.impl;

import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.List;

public class SgDataModel {
	private final List<String> names = new ArrayList<String>();
	private final List<String> labels = new ArrayList<String>();
	private final List<SASFormat> formats = new ArrayList<SASFormat>();
	private final List<Object[]> columns = new ArrayList<Object[]>();
	private int numObs = 0;

	public int getNumVars() { return names.size(); }
	public int getNumObs() { return numObs; }

	/** Inserts n variables at index at, each named after the label and its position. */
	public void addVars(int at, int n, String label) {
		for (int i = 0; i < n; i++) {
			names.add(at + i, label + (at + i + 1));
			labels.add(at + i, label);
			formats.add(at + i, null);
			columns.add(at + i, new Object[numObs]);
		}
	}

	/** Adds n observations at the end of variable var. */
	public void addObs(int var, int n) {
		Object[] c = new Object[columns.get(var).length + n];
		System.arraycopy(columns.get(var), 0, c, 0, columns.get(var).length);
		columns.set(var, c);
		numObs = Math.max(numObs, c.length);
	}

	public void setVarName(int var, String name) { names.set(var, name); }
	public String getVarName(int var) { return names.get(var); }
	public void setVarLabel(int var, String label) { labels.set(var, label); }
	public void setVarFormat(int var, SASFormat format) { formats.set(var, format); }

	public void setValue(int var, int from, int to, double[] values) {
		for (int i = from; i <= to; i++) columns.get(var)[i] = values[i - from];
	}

	public void setValue(int var, int from, int to, String[] values) {
		for (int i = from; i <= to; i++) columns.get(var)[i] = values[i - from];
	}

	public Object getValue(int var, int obs) { return columns.get(var)[obs]; }
}

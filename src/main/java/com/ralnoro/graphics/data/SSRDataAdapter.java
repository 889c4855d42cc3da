/*
 * Builds an in-memory data model one column at a time. Each add call appends a new variable at the
 * end, then sets its name, label and format when these are given, and writes its values.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.text.SASFormat;

public class SSRDataAdapter {
	private String name = null;
	private SgDataModel model = null;

	public SSRDataAdapter() {
		this(null);
	}

	public SSRDataAdapter(String name) {
		this.name = name;
		this.model = new SgDataModel();
	}

	public String getName() {
		return this.name;
	}

	public Object getDataModel() {
		return this.model;
	}

	public void addDoubleColumn(String name, String label, String fmt,
			double min, double max, int nmiss, double[] colData) {
		// The new column's index equals the current variable count, so columns keep the order of
		// the calls.
		int index = this.model.getNumVars();
		this.model.addVars(index, 1, "Numeric Variable");
		if (name != null) {
			this.model.setVarName(index, name);
		}
		if (label != null) {
			this.model.setVarLabel(index, label);
		}
		// A null or blank format string leaves the column without a format.
		if ((fmt != null) && (fmt.trim().length() > 0)) {
			this.model.setVarFormat(index, SASFormat.getInstance(fmt));
		}
		if (colData != null) {
			// Rows are created only while the model has none, so the first column with data sets
			// the row count; for example, a first column of 5 values creates 5 rows, and a later
			// column of 5 values fills rows 0 to 4.
			if (this.model.getNumObs() == 0) {
				this.model.addObs(index, colData.length);
			}
			this.model.setValue(index, 0, colData.length - 1, colData);
		}
	}

	public void addStringColumn(String name, String label, String fmt, int len,
			int nmiss, String[] colData) {
		int index = this.model.getNumVars();
		this.model.addVars(index, 1, "Charater Variable");
		if (name != null) {
			this.model.setVarName(index, name);
		}
		if (label != null) {
			this.model.setVarLabel(index, label);
		}
		if ((fmt != null) && (fmt.trim().length() > 0)) {
			this.model.setVarFormat(index, SASFormat.getInstance(fmt));
		}
		if (colData != null) {
			// As with numeric columns, rows are only added when the model is still empty.
			if (this.model.getNumObs() == 0) {
				this.model.addObs(index, colData.length);
			}
			this.model.setValue(index, 0, colData.length - 1, colData);
		}
	}
}

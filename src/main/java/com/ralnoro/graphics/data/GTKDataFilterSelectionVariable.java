/*
 * Turns a data filter's selection state into a numeric variable that is 1.0 for each selected
 * observation and 0.0 for each one that is not. The inner static pipe keeps only the filter
 * reference plus a fixed name and label, which are set on connect. Its init, reset and setModified
 * methods do nothing, and it never reports a value as missing. The outer class connects the pipe
 * first, then installs it and takes its name.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;

public class GTKDataFilterSelectionVariable extends NumericVariable {
	private GTKDataFilterSelectionConnection connection;

	public GTKDataFilterSelectionVariable() {
		this.connection = new GTKDataFilterSelectionConnection(this);
	}

	protected int getRawValueCount() {
		return this.connection.getValueCount();
	}

	public void connectFrom(DataFilterReadInterface data) {
		// The pipe is connected first so that connectFrom() finds the fixed name already set.
		this.connection.connectFrom(data);
		connectFrom();
	}

	protected void connectFrom() {
		// The pipe's count is always -1, whatever filter is connected.
		setRawValuePipe(this.connection, this.connection.getValueCount());
		if (getName().startsWith(defaultName)) {
			setName(this.connection.getVariableName());
			setLabel(this.connection.getVariableName());
		}
		super.connectFrom();
		if (this.connection.getFormat() != null)
			setFormat(this.connection.getFormat());
	}

	public void disconnect() {
		this.connection.disconnect();
		super.disconnect();
	}

	public boolean isRawValueMissing(int index) {
		return this.connection.isMissing(index);
	}

	public void setModified(boolean modified) {
		super.setModified(modified);
		if ((modified) && (this.connection != null))
			this.connection.setModified();
	}

	/**
	 * Value indexes pass through unchanged, so value i is read at raw index i.
	 */
	public int getValueIndexPriorToProcessing(int valueIndex) {
		return valueIndex;
	}

	private static class GTKDataFilterSelectionConnection implements NumericPipe {
		private DataFilterReadInterface data;
		private String label;
		private String name;

		public void init(AInitAction initAction) {
		}

		public void reset(AResetAction resetAction) {
		}

		public Formatter getFormatter() {
			return null;
		}

		public void setModified() {
		}

		public int getValueCount() {
			return -1;
		}

		public GTKFormat getFormat() {
			return null;
		}

		/**
		 * The name and label stay null until connectFrom sets them.
		 */
		public GTKDataFilterSelectionConnection(NumericVariable variable) {
			this.label = null;
			this.name = null;
		}

		public String getVariableLabel() {
			return this.label;
		}

		public String getVariableName() {
			return this.name;
		}

		public void connectFrom(DataFilterReadInterface data) {
			this.data = data;
			this.label = "GTKDataFilterSelectionVariable";
			this.name = "GTKDataFilterSelectionVariable";
		}

		public void disconnect() {
			// After this call getValue cannot run until connectFrom is called again, because
			// getValue reads the filter reference directly.
			this.data = null;
		}

		public double getValue(int valueIndex) throws MissingValueException {
			boolean isSelected = this.data.isSelected(valueIndex);
			// For example, a selected observation gives 1.0 and an unselected one gives 0.0.
			return isSelected ? 1.0D : 0.0D;
		}

		public boolean isMissing(int index) {
			return false;
		}
	}
}

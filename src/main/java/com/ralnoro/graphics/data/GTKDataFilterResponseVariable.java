/*
 * Computes a numeric variable whose value for each observation is a response column multiplied by
 * a frequency column, both read from one data filter. The inner pipe holds one numeric data-filter
 * connection per column and passes connect, disconnect, init, reset and modified calls to both of
 * them. An observation counts as missing when either column is missing there, and a product is
 * only produced when the frequency is positive. On connect, the outer class installs the pipe as
 * its raw value pipe, and it takes the response column's name and format.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.Variable;

public class GTKDataFilterResponseVariable extends NumericVariable {
	private GTKDataFilterResponseConnection connection;

	public GTKDataFilterResponseVariable() {
		this.connection = new GTKDataFilterResponseConnection(this);
	}

	public void connectFrom(DataFilterReadInterface data,
			int responseVariableIndex, int freqVariableIndex) {
		// Both columns are connected before connectFrom() runs, because connectFrom() reads the
		// value count, name and format from the connected pipe.
		connection.connectFrom(data, responseVariableIndex, freqVariableIndex);
		connectFrom();
	}

	public void connectFrom(DataFilterReadInterface data,
			String responseVariableLabel, String freqVariableLabel) {
		connection.connectFrom(data, responseVariableLabel, freqVariableLabel);
		connectFrom();
	}

	protected void connectFrom() {
		// The count is the larger of the two column counts.
		setRawValuePipe(connection, connection.getValueCount());
		// The column name replaces the variable's name only while that name still starts with the
		// default, so a name set by the caller is kept.
		if (getName().startsWith(defaultName)) {
			setName(connection.getVariableName());
			setLabel(connection.getVariableName());
		}
		super.connectFrom();

		super.connectFrom();

		// Only the response column's format is used, and a null format leaves the current format
		// unchanged.
		if (connection.getFormat() != null)
			setFormat(connection.getFormat());
	}

	protected int getRawValueCount() {
		return connection.getValueCount();
	}

	public void disconnect() {
		connection.disconnect();
		super.disconnect();
	}

	public boolean isRawValueMissing(int index) {
		return connection.isMissing(index);
	}

	public void setModified(boolean modified) {
		super.setModified(modified);
		// Only a true flag is passed on to the connections, and the null check covers any call
		// made while the connection field is still unset.
		if ((modified) && (connection != null))
			connection.setModified();
	}

	private class GTKDataFilterResponseConnection implements NumericPipe {
		private GTKNumericDataFilterConnection responseConnection;
		private GTKNumericDataFilterConnection freqConnection;

		public GTKDataFilterResponseConnection(Variable variable) {
			this.responseConnection = new GTKNumericDataFilterConnection(
					variable);
			this.freqConnection = new GTKNumericDataFilterConnection(variable);
		}

		public int getValueCount() {
			int respVC = this.responseConnection.getValueCount();
			int freqVC = this.freqConnection.getValueCount();

			// For example, a response count of 10 and a frequency count of 12 give 12.
			return Math.max(respVC, freqVC);
		}

		public GTKFormat getFormat() {
			return this.responseConnection.getFormat();
		}

		public String getVariableName() {
			return this.responseConnection.getVariableName();
		}

		public void setModified() {
			this.responseConnection.setModified();
			this.freqConnection.setModified();
		}

		public boolean isMissing(int index) {
			// The non-short-circuit | asks both connections on every call.
			return (this.responseConnection.isMissing(index))
					| (this.freqConnection.isMissing(index));
		}

		public void disconnect() {
			this.responseConnection.disconnect();
			this.freqConnection.disconnect();
		}

		public void connectFrom(DataFilterReadInterface data,
				String responseVariableLabel, String freqVariableLabel) {
			this.responseConnection.connectFrom(data, responseVariableLabel);
			this.freqConnection.connectFrom(data, freqVariableLabel);
		}

		public void connectFrom(DataFilterReadInterface data,
				int responseVariableIndex, int freqVariableIndex) {
			this.responseConnection.connectFrom(data, responseVariableIndex);
			this.freqConnection.connectFrom(data, freqVariableIndex);
		}

		public double getValue(int index) throws MissingValueException {
			// A NaN in either column throws a missing-value exception from that connection's
			// getValue before any product is formed.
			double r = this.responseConnection.getValue(index);
			double f = this.freqConnection.getValue(index);
			// For example, r = 3 and f = 2 give 6, while f = 0 or f = -1 falls through to a Dot
			// missing value.
			if (f > 0) {
				return r * f;
			}
			MissingValueException mv = MissingValueException
					.getDefaultMissingValueExeption();
			mv.setMissingValue(MissingValues.Dot);
			throw mv;
		}

		public void init(AInitAction initAction) {
			this.responseConnection.init(initAction);
			this.freqConnection.init(initAction);
		}

		public void reset(AResetAction resetAction) {
			this.responseConnection.reset(resetAction);
			this.freqConnection.reset(resetAction);
		}

		/**
		 * No formatter is supplied, so this method always returns null.
		 */
		public Formatter getFormatter() {
			return null;
		}
	}
}

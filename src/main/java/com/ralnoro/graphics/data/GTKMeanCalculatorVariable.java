/*
 * Computes a numeric variable whose value is a response divided by a frequency, both taken from
 * two other numeric variables. connectFrom keeps the two variables and points the inner pipe at
 * their value pipes, then installs that pipe. The value count, name, label and format all come
 * from the response variable. An observation is missing when either source is missing there, or
 * when the frequency is not positive.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;

public class GTKMeanCalculatorVariable extends NumericVariable {
	NumericVariable response;
	NumericVariable frequency;
	GTKMeanCalculatorConnection connection;

	public GTKMeanCalculatorVariable() {
		this.connection = new GTKMeanCalculatorConnection();
	}

	public void connectFrom(NumericVariable resp, NumericVariable freq) {
		this.response = resp;
		this.frequency = freq;
		// The inner pipe is linked to the two variables' value pipes, and the variables themselves
		// are kept for the count, name and missing checks.
		this.connection.connectFrom(resp.value, freq.value);
		connectFrom();
	}

	protected void connectFrom() {
		// Only the response variable's count is used, even when the frequency variable has more
		// values.
		setRawValuePipe(this.connection, this.response.getValueCount());
		if (getName().startsWith(defaultName)) {
			setName(this.response.getName());
			setLabel(this.response.getLabel());
		}
		super.connectFrom();

		super.connectFrom();

		if (this.response.getFormat() != null)
			setFormat(this.response.getFormat());
	}

	protected int getRawValueCount() {
		return this.response.getValueCount();
	}

	public void disconnect() {
		this.connection.disconnect();
		super.disconnect();
	}

	public boolean isRawValueMissing(int index) {
		// The || stops early, so the frequency is only checked when the response is not missing.
		return (this.response.isRawValueMissing(index))
				|| (this.frequency.isRawValueMissing(index));
	}

	private class GTKMeanCalculatorConnection implements NumericPipe {
		private NumericPipe responseConnection;
		private NumericPipe freqConnection;

		public GTKMeanCalculatorConnection() {
		}

		public void disconnect() {
			// After this, init, reset and getValue need a fresh connectFrom, because they read
			// these fields directly.
			this.responseConnection = null;
			this.freqConnection = null;
		}

		public void connectFrom(NumericPipe resp, NumericPipe freq) {
			this.responseConnection = resp;
			this.freqConnection = freq;
		}

		public double getValue(int index) throws MissingValueException {
			double r = this.responseConnection.getValue(index);
			double f = this.freqConnection.getValue(index);
			// For example, r = 10 and f = 4 give 2.5, while f = 0 turns the value into a Dot
			// missing value instead of dividing by zero.
			if (f > 0) {
				return r / f;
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

		public Formatter getFormatter() {
			return null;
		}
	}
}

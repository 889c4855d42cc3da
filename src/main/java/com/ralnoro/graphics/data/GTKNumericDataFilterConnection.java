/*
 * Reads numeric values for one column of a data filter, using the filter and column index held by
 * the superclass. NaN values are reported as Dot missing values.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.Variable;

public class GTKNumericDataFilterConnection extends GTKDataFilterConnection
		implements NumericPipe {
	public GTKNumericDataFilterConnection(Variable variable) {
		super(variable);
	}

	public double getValue(int index) throws MissingValueException {
		double d = this.data.getNumericValue(
				this.variableIndex,
				index);
		// d != d is true only for NaN.
		if (d != d) {
			MissingValueException e = MissingValueException
					.getDefaultMissingValueExeption();
			e.setMissingValue(MissingValues.Dot);
			throw e;
		}

		return d;
	}

	public boolean isMissing(int index) {
		// The raw object at this index is fetched, and the filter decides whether it counts as
		// missing for this column.
		return this.data.isMissing(
				this.variableIndex,
				this.data.getValue(
					this.variableIndex,
						index));
	}
}

/*
 * Reads string values for one column of a data filter, using the filter and column index held by
 * the superclass. Missing entries are reported as blank missing values.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.Variable;

public class GTKStringDataFilterConnection extends GTKDataFilterConnection
		implements StringPipe {

	public GTKStringDataFilterConnection(Variable variable) {
		super(variable);
	}

	public String getValue(int index) throws MissingValueException {
		Object o = this.data.getValue(
				this.variableIndex,
				index);
		// The raw object that was already fetched is tested here, so it is not read a second time
		// by index.
		if (isMissing(o)) {
			MissingValueException e = MissingValueException
					.getDefaultMissingValueExeption();
			e.setMissingValue(MissingValues._BLANK_);
			throw e;
		}

		// Any value that is not missing must be a String, or this cast throws a
		// ClassCastException.
		return (String) o;
	}

	public boolean isMissing(int index) {

		return this.data.isMissing(
				this.variableIndex,
				this.data.getValue(
					this.variableIndex,
						index));
	}
}

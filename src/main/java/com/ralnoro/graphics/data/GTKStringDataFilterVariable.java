/*
 * Binds a string variable to one data-filter column, chosen by index or by label. After the column
 * is connected, connectFrom() installs it as the raw value pipe and takes the column's name and
 * format. Disconnect, missing-value checks and modified flags are passed on to the connection.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.util.gtk.StringVariable;

public class GTKStringDataFilterVariable extends StringVariable implements
		GTKDataFilterVariableInterface {
	private GTKStringDataFilterConnection connection;

	public GTKStringDataFilterVariable() {
		this.connection = new GTKStringDataFilterConnection(this);
	}

	public void connectFrom(DataFilterReadInterface data, int variableIndex) {
		this.connection.connectFrom(data, variableIndex);
		connectFrom();
	}

	public void connectFrom(DataFilterReadInterface data, String variableLabel) {
		this.connection.connectFrom(data, variableLabel);
		connectFrom();
	}

	protected void connectFrom() {
		setRawValuePipe(this.connection, this.connection.getValueCount());
		// The column name replaces the name only while the variable still has its default name.
		if (getName().startsWith(defaultName)) {
			setName(this.connection.getVariableName());
			setLabel(this.connection.getVariableName());
		}
		super.connectFrom();

		super.connectFrom();

		if (this.connection.getFormat() != null)
			setFormat(this.connection.getFormat());
	}

	protected int getRawValueCount() {
		return this.connection.getValueCount();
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
		// Only a true flag is passed on to the connection.
		if ((modified) && (this.connection != null))
			this.connection.setModified();
	}

	@Override
	public void connectFrom(DataFilterReadInterface data, Object id) {
		// A Number id is cut to an int, and any other type of id connects nothing.
		if (id instanceof Number)
			connectFrom(data, ((Number) id).intValue());
		else if (id instanceof String) {
			connectFrom(data, (String) id);
		}
	}
}

package com.ralnoro.graphics.data;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.Variable;

/**
 *  A DataStreamFilter Variable which makes a connection to  a DataStreamFilter.
 *  This variable component draws its values from the variable indicated in
 *  the chart and the statistic gathered as frequency.
 */
public class GTKDataFilterFrequencyVariable extends NumericVariable{

	/**	Hold values for this variable.	*/
	private GTKDataFilterFrequencyConnection connection;

	/**
	 *  Constructs this instance of Variable.
	 */
	public GTKDataFilterFrequencyVariable() {
		super();
		// The connection is tied to this variable and created once. Reconnecting reuses it.
		this.connection = new GTKDataFilterFrequencyConnection(this);
	}


	/*
	 * Counts the number of occurrences for this variable.
	 */
	protected int getRawValueCount() {
		return connection.getValueCount();
	}


	/**
	 *  Used by its Variable owner to establish a connection with this data
	 *  source.  This method explicitly throws the Runtime exception if
	 *  an attempt is made to connect a null data source.
	 *
	 *  @param  data the DataFilter
	 *  @param  variableIndex item of interest
	 *
	 *  @throws RuntimeException if <code>data</code> is null.
	 */
	public void connectFrom( DataFilterReadInterface data, int variableIndex ) {
		connection.connectFrom( data, variableIndex );
		connectFrom();
	}


	/**
	* Method that allows GTK to designate a specific Variable by name
	* in preference of the index.
	* <b>Note:</b> Use of the index method may be a clearer means of referring to this connection.
	*
	* @param data The data structure payload for this connection.
	* @param variableLabel String value for the variable.
	*/
	public void connectFrom( DataFilterReadInterface data, String variableLabel) {
		connection.connectFrom( data, variableLabel);
		connectFrom();
	}


	/**
	 *  Method is called if a data stream filter driver is used.
	 */
	protected void connectFrom() {
		// The raw value pipe is installed with the count read during connectFrom, before naming
		// and the superclass connect step.
		setRawValuePipe( connection, connection.getValueCount() );

		// Only a name still starting with defaultName is replaced, so a name set by the user
		// survives reconnection. Name and label both take the filter's variable name.
		if( getName().startsWith(defaultName) ) {
			setName( connection.getVariableName() );
			setLabel( connection.getVariableName() );
		}

		super.connectFrom();
		super.connectFrom();

		if (connection.getFormat() != null) {
			setFormat( connection.getFormat() );
		}
	}


	/**
	 *  Disconnects this variable from the data source.
	 */
	public void disconnect() {
		connection.disconnect();
		super.disconnect();
	}



	/*
	 *	Used to identify missing values in the raw data.
	 *
	 *	@param	index	index for raw data
	 */
	public boolean isRawValueMissing(int index) {
		return connection.isMissing(index);
	}


	/*
	 *	Declares that this variable was modified.
	 *
	 *	@param modified Whether this variable was modified.
	 */
	public void setModified(boolean modified) {
		super.setModified(modified);
		// Only a true flag refreshes the connection's count. The null check covers any call made
		// before the constructor assigns connection.
		if (modified && connection != null) {
			connection.setModified();
		}
	}


	/**
	*  Inner class to provide coordination with the data stream filter.
	*/
	private class GTKDataFilterFrequencyConnection extends GTKNumericDataFilterConnection {

		public GTKDataFilterFrequencyConnection(Variable variable) {
			super(variable);
		}


		/*
		 *	Gets the value requested; negative values are reported as missing.
		 *
		 *	@param	valueIndex	 the data index in this connection
		 *  @return double the value requested
		 */
		public double getValue(int valueIndex) throws MissingValueException {
			// Negative frequencies are reported as missing using the dot missing value. Zero
			// remains a valid frequency.
			double d = super.getValue(valueIndex);
			if (d < 0.0) {
				MissingValueException e = MissingValueException.getDefaultMissingValueExeption();
				e.setMissingValue(MissingValues.Dot);
				throw e;
			}
			return d;
		}

	}
}

package com.ralnoro.graphics.data;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;

/**
 *  A streamfilter Variable which makes a connection to  a DataStreamFilter.
 *  This variable component draws its values from the graphed state of each
 *  observation (1 if graphed, 0 otherwise).
 */
public class GTKDataFilterGraphedVariable extends NumericVariable{

	/**	Hold values for this variable.	*/
	private GTKDataFilterGraphedConnection connection;



	/**
	 *  Constructs this instance of Variable.
	 */
	public GTKDataFilterGraphedVariable() {
		super();
		this.connection = new GTKDataFilterGraphedConnection(this);
	}



	/*
	 * Counts the number of occurrences for this variable.
	 */
	protected int getRawValueCount() {
		return connection.getValueCount();
	}


	/**
	 *  Used by its Variable owner to establish a connection with this data
	 *  source.
	 *
	 *  @param  data the DataFilter
	 */
	public void connectFrom(  DataFilterReadInterface data ) {
		connection.connectFrom( data  );
		connectFrom();
	}


	/**
	 *  Method is called if a data stream filter driver is used.
	 */
	protected void connectFrom() {
		// The graphed connection always reports -1 as its count, and that value is passed to the
		// pipe.
		setRawValuePipe( connection, connection.getValueCount() );

		// After connectFrom, the connection's name is the fixed string
		// "GTKDataFilterGraphedVariable".
		if( getName().startsWith(defaultName) ) {
			setName( connection.getVariableName() );
			setLabel( connection.getVariableName() );
		}

		super.connectFrom();
		if (connection.getFormat() != null) {
			setFormat( connection.getFormat() );
		}
	}


	/**
	 *  Disconnects this variable from the data stream filter.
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
		super.setModified(modified);;
		if (modified && connection != null) {
			connection.setModified();
		}
	}


    /**
     * Indices pass through unchanged: value i is the graphed state of observation i.
     */
    public int getValueIndexPriorToProcessing(int valueIndex) {
		return valueIndex;
    }


	/**
	*  Inner class to provide coordination with the data stream filter.
	*/
	private static class GTKDataFilterGraphedConnection implements NumericPipe{

		/**	Label used to describe the values of this connection.	*/
		private String label = null;

		/**	Used to name the variable used to derive values.	*/
		private String name = null;

		/**	Holds the data source.	*/
		private DataFilterReadInterface data;


		/**
		 * The variable argument is ignored.
		 */
		public GTKDataFilterGraphedConnection(NumericVariable variable) {}


		public void init(AInitAction initAction) {}


		public void reset(AResetAction resetAction) {}


		public Formatter getFormatter() {
			return null;
		}


		public int getValueCount() {
			return -1;
		}


		public GTKFormat getFormat() {
			return null;
		}


		public String getVariableLabel() {
			return label;
		}


		public String getVariableName() {
			return name;
		}


		/**
		 *  Used to establish a connection with this data stream filter.
		 *
		 *  @param  data the DataStreamFilter
		 */
		public void connectFrom( DataFilterReadInterface data  ) {
			// Registers no listener and accepts null. getValue needs a non-null data reference.
			this.data = data;
			label = "GTKDataFilterGraphedVariable";
			name = "GTKDataFilterGraphedVariable";
		}



		/*
		 *	Disconnect this GTKDataFilterConnection
		 */
		public void disconnect() {
			this.data = null;
		}


		/**
		 * Nothing is cached, since every getValue call reads the graphed state from data directly.
		 */
		public void setModified() {}


		/**
		 * Returns 1.0 for a graphed observation and 0.0 otherwise. Values are never missing,
		 * because isMissing always returns false.
		 */
		public double getValue(int valueIndex) throws MissingValueException {
			boolean isSelected = data.isGraphed(valueIndex);
			return isSelected ? 1.0 : 0.0;
		}


		public boolean isMissing(int index) {
			return false;
		}
	}
}

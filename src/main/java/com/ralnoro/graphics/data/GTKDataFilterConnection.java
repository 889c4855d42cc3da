package com.ralnoro.graphics.data;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.Pipe;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.text.SASFormat;

import java.text.Format;

/**
 *  Superclass for connections to DataStreamFilters.
 */
abstract class GTKDataFilterConnection implements Pipe, DataFilterListenerInterface{

	/**	Holds value count for this connection.	*/
	protected int valueCount = 0;

	/**	Holds the data filter.	*/
	protected DataFilterReadInterface data;

	/**	Name of variable in streamfilter.	*/
	private String variableName = "";

	/**	Number of variable in streamfilter.	*/
	protected int variableIndex;

	/**	Format of this data stream filter connection.	*/
	private GTKFormat format;

	/**	The variable this connecion is tied to.	*/
	private Variable variable;


	/**
	 *  Initializes this connection.  Gets the value count and sends
	 *  it to the InitAction.  The default implementation.
	 *
	 *  @param initAction the action used in the initialization
	 */
	public void init(AInitAction initAction) {
		// Sends the count cached at connect time or at the last modification, not a fresh read.
		initAction.setValueCount(valueCount);
	}


	/**
	 *  Reset this connection.  Does nothing in the default implementation.
	 *
	 *  @param resetAction the pipeReset to be execute by this connection
	 */
	public void reset(AResetAction resetAction) {}


	/**
	 *  Gets this connection's formatter.  This default implementation returns
	 *  <code>null</code>.
	 *
	 *  @return null
	 */
	public Formatter getFormatter() {
		return null;
	}


	/**  Returns the valueCount declared for this connection. */
	public int getValueCount() {
		return valueCount;
	}


	/**
	 *  Gets the name of the variable in the DataStreamFilter.
	 *
	 *  @return the variable's name
	 */
	public String getVariableName() {
		return variableName;
	}


	/*
	 *	Gets the variable for this connection
	 */
	public Variable getVariable() {
		return variable;
	}


	/*
	 *	Gets the <code>Format</code> this <code>DataStreamFilter</code>.
	 *
	 *	@return <code>Format</code> of this variable.
	 */
	public GTKFormat getFormat() {
		return format;
	}


	/*
	 *  Instantiates this class.
	 */
	public GTKDataFilterConnection (Variable variable) {
		this.variable = variable;
	}


	/**
	 *  Used by its Variable owner to establish a connection with this data
	 *  stream filter.  This method explicitly throws the Runtime exception if
	 *  an attempt is made to connect a null data stream filter.
	 *
	 *  @param  data the DataStreamFilter
	 *  @param  variableIndex item of interest
	 *
	 *  @throws RuntimeException if <code>data</code> is null.
	 */
	public void connectFrom( DataFilterReadInterface data, int variableIndex ) {
		// A null filter fails before any field changes, so the previous connection's state is left
		// as it was.
		if(data == null) throw new RuntimeException("Attempt to connect a null data source.");
		if(this.data != null) this.data.removeDataFilterListener(this);
		this.data = data;
		// Registration lets dataFilterChanged refresh the value count when the filter later
		// changes.
		this.data.addDataFilterListener(this);
		this.variableIndex = variableIndex;
		// The name is the string form of the variable id. The format is then looked up by that
		// name as a SASFormat and cast to java.text.Format.
		this.variableName = data.getVariableId( variableIndex ).toString();		
		Format f = (Format)data.getFormat( variableName, SASFormat.class);				
 		format = new GTKFormat(f);         
		// The count is read last, once data and variableIndex are set.
		saveValueCount();
	}


	/**
	* Method that allows GTK to designate a specific Variable by name
	* in preference of the index.
	* <b>Note:</b> Use of the index method may be a clearer means of referring to this connection.
	*
	* @param data The data structure payload for this connection.
	* @param columnName identifies the variable in the data structure for this connection.
	*/
	public void connectFrom( DataFilterReadInterface data, String columnName) {
		// The filter resolves the name to an index, and that index is used as returned.
		connectFrom(data, data.getVariableIndex( columnName ));
	}

	/*
	 *	Disconnect this GTKDataFilterConnection
	 */
	public void disconnect() {
		// Unregisters from the filter and clears local state. variableIndex -1 marks no connection,
		// while variableName and format keep their last values.
		if(data != null) data.removeDataFilterListener(this);
		data = null;
		variableIndex = -1;
		valueCount = 0;
	}


	/*
	 *	Gets and saves the value count of the connected data filter.
	 */
	private void saveValueCount() {
		if( data != null ) {
			valueCount = data.getNumberObservations(-1);
		}  else {
			valueCount = 0;
		}
	}


	/**
	 *	Declares that the data stream filter changed and that the value count needs to be
	 *	re-read.  In this, the <code>DataStreamFilter</code>  superclass, it simply re-reads the value count.
	 */
	public void setModified() {
		saveValueCount();
	}


	/**
	 *  Returns the missing status of a value.
	 */

	public boolean isMissing(Object value) {
		// Requires a connected filter. data is null before connectFrom and after disconnect.
		return data.isMissing(variableIndex, value);
	}


	/**
	 *  Waits for updates from the streamfilter.
	 */
	public void dataFilterChanged(DvrDataFilterEvent evt) {
		// These event types leave the value count unchanged
		switch(evt.type) {

			// Types 9, 2, 8 and 7 skip the recount. Every other type, including unlisted ones,
			// rereads the value count.
			case 9:
				break;

			case 2:
				break;

			case 8:
				break;

			case 7:
				break;


			default:
				setModified();
				break;
		}
	}

}

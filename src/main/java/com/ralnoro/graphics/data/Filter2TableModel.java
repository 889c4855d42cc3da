package com.ralnoro.graphics.data;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterUpdateInterface;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 *  Implements a table model for a <code>DataFilterReadInterface</code> data object.
 *  The virtual model is a direct representation of the filter to which this model is attached.
 *  Each row represents an observation in the filter and each column represents a variable
 *  in the filter.<br><br>
 *  
 *  @see    com.ralnoro.graphics.data.Filter2ListSelectionListener
 */
public class Filter2TableModel implements DataFilterListenerInterface, TableModel {

	protected DataFilterReadInterface filter;

	protected boolean                 useVariableDescription;

	protected Vector                  listeners;

	protected boolean                 tableEditable = true;
	
	
	/**
     *  Instantiates this class
	 */
	public Filter2TableModel(DataFilterReadInterface filterIn) {	
        // The filter is only stored here. Registration with it waits until the first table
        // listener is added.
        filter    = filterIn;
		listeners = new Vector();
        // Column names default to variable descriptions rather than ids.
        setUseVariableDescription(true);
	}
	
	

	
	public Filter2TableModel() {
		this(null);
	}



	/*
     *  Sends to all listeners a collection of TableModelEvent objects
     */
    protected void sendTableModelEvents(TableModelEvent te) {    
        int                n;
        TableModelListener tml = null;
       
        if ((listeners == null)||((n = listeners.size()) <= 0)) return;        
        Object[] snapshot = listeners.toArray();
        for (int i=0; i<n; i++) {
            // Null entries are skipped. The listeners are copied before notification starts, so
            // a listener may remove itself in its callback.
            if ((tml = (TableModelListener)snapshot[i]) == null) continue;
            tml.tableChanged(te);
        }
    }



	/**
	 *  <code>DataFilterListenerInterface</code> method. Implementes event handling for the filter to which this 
     *  model is attached.
	 */
	public void dataFilterChanged( DvrDataFilterEvent evt ) {
        if (evt == null) return;
        
        int firstVarIdx, lastVarIdx;
        int firstObs,    lastObs;
        int evtType = evt.type;
        
        switch(evtType) {
        
            // Types 1 and 6 send a source-only TableModelEvent. This tells listeners every row
            // changed and they must requery the row count and all values.
            case 1:
            case 6:             
                // Struct have changed entirely - force full update  
                sendTableModelEvents( new TableModelEvent(this) );
                break;
                
            // A TableModelEvent names one column or all of them, so one event is sent per
            // variable. For example, variables 2..4 with observations 10..12 give three events,
            // each covering rows 10 to 12.
            case 3:         
                // Cell value changed - update the TableModel 
                firstVarIdx = evt.varStartIndex; lastVarIdx = evt.varEndIndex;
                firstObs    = evt.obsStartIndex; lastObs    = evt.obsEndIndex;
                for ( int i=firstVarIdx;i<=lastVarIdx;i++) {
                    sendTableModelEvents( new TableModelEvent(this, firstObs, lastObs, i));
                }
                break;
                
            // Types 4 and 5 send HEADER_ROW, which tells listeners the column structure changed.
            case 4:
            case 5:
                // Header structure changed
                sendTableModelEvents( new TableModelEvent(this, TableModelEvent.HEADER_ROW) );
                break;
        }
    }


	/*
	 *  Interface implementation. <code>TableModel</code> method signature. 
     *  Events are not generated in this method. The <var>l</var> specified is added to the a listener 
     *  collection maintained by this model, for later notification of events.
	 */
	public void addTableModelListener(TableModelListener l) {
        // Without a filter, listeners are silently not stored.
        if ((filter == null)||(listeners == null)||(l == null)) return;
        if (listeners.contains(l)) return;
        listeners.addElement(l);
        // The first listener attaches this model to the filter, so filter events arrive only while
        // a table listener exists.
        if (listeners.size() == 1) filter.addDataFilterListener( this );
	}


	/*
	 *  Interface implementation. <code>TableModel</code> method signature.
     *  @return:   The variable class of the variable identified by the specified <var>columnIndex</var>
     *             <code>null</code> is returned if the filter object has not been set.
	 */
	public Class getColumnClass(int columnIndex) {
        if (filter == null) return null;
        return filter.getVariableClass(columnIndex);
	}


	/*
	 *  Interface implementation. <code>TableModel</code> method signature. 
     *  @return:   the total number of variables in the filter to which this model is 
     *             attached. Zero is returned if the filter is <code>null</code>.
	 */
	public int getColumnCount() {
        if (filter == null) return 0;
        return filter.getNumberVariables();
	}


	/*
	 *  Interface implementation. <code>TableModel</code> method signature.
     *  @return:   the name of the variable(variableDescription or variableId) identified by the specified 
     *             <var>columnIndex</var>. <code>null</code> is returned if the filter object has not been set.
	 */
	public String getColumnName(int columnIndex) {
        Object o = null;
        if (filter == null) return null;
        if (useVariableDescription == true) {
            // A null description or id yields a null column name, with no fallback to the other
            // property.
            if ((o = filter.getVariableDescription(columnIndex)) == null) return null;
        }
        else {
            if ((o = filter.getVariableId(columnIndex)) == null) return null;
        }
        return o.toString();
	}


	/*
	 *  Interface implementation. <code>TableModel</code> method signature.
     *  @return:   the total number of observations in the filter to which this model is 
     *             attached. Zero is returned if the filter is <code>null</code>.
	 */
	public int getRowCount() {
        if (filter == null) return 0;
        return filter.getNumberObservations(null);
	}


	/*
	 *  Interface implementation. <code>TableModel</code> method signature.
     *  @return:   the value of the <var>columnIndex</var> variable/<var>rowIndex</var> observation. 
     *             <code>null</code> is returned if the filter object has not been set.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
        if (filter == null) return null;
        // TableModel gives the row first, but the filter takes the variable (column) first, so the
        // arguments are swapped.
        return filter.getValue(columnIndex, rowIndex);
	}


	/*
	 *  Interface implementation. <code>TableModel</code> method signature.
     *  If the filter implements <code>DataFilterUpdateInterface</code> then it may be updatable. 
     *  @return:   <code>true</code> if variable <var>columnIndex</var>/observation <var>rowIndex</var> is 
     *             modifiable.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
        // The tableEditable flag overrides the filter. Otherwise, editing needs a
        // DataFilterUpdateInterface filter that reports the cell as updatable.
        if (tableEditable == false) return false;
        if (filter == null) return false;
        if (filter instanceof DataFilterUpdateInterface) {
            return ((DataFilterUpdateInterface)filter).isModelUpdatable(columnIndex, rowIndex);
        }
        return false;
	}


	/*
	 *  Interface implementation. <code>TableModel</code> method signature.
     *  Events are not generated in this method. The <var>l</var> specified is removed from the a listener 
     *  collection maintained by this model.
	 */
	public void removeTableModelListener(TableModelListener l) {
        int idx;
        if ((filter == null)||(listeners == null)||(l == null)) return;
        if ((idx = listeners.indexOf(l)) < 0) return;
        listeners.removeElementAt(idx);
        // Removing the last listener detaches this model from the filter, mirroring
        // addTableModelListener.
        if (listeners.size() <= 0) filter.removeDataFilterListener(this); 
	}


	/*
     *  Interface implementation. <code>TableModel</code> method signature.
     *  <p>
     *  <b>NOTE:</b> Casts the filter to a DataFilterUpdateInterface and calls the <code>setValue(int variable, int observation, Object value)</code>
     *               method.<br><br>
     */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Passing isCellEditable guarantees a non-null DataFilterUpdateInterface filter, so the
        // cast holds. Writes to non-editable cells are dropped without error. Column and row are
        // swapped for the filter.
        if (isCellEditable(rowIndex, columnIndex) == false) return;
        ((DataFilterUpdateInterface)filter).setValue(columnIndex, rowIndex, aValue);
	}


	public DataFilterReadInterface getFilter()  {
		return filter;
	}


	/**
     *  Return whether to use description property in the column names for this table.
     *
     *  @return  true to use description, false to use id.
     */
    public boolean isVariableDescriptionUsed() {
        return useVariableDescription;
    }


	/**
     *  Set the column name to use either the ID property(false) or the Description property(true)
     *
     *  @param useVariableDescription true if using Description, false if using ID
     */
    public void setUseVariableDescription (boolean useVariableDescription) {
        this.useVariableDescription =  useVariableDescription;
    }


	protected boolean isTableEditable()  {
		return tableEditable;
	}


	public void setTableEditable(boolean tableEditable)  {
		this.tableEditable = tableEditable;
	}


}

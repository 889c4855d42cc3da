package com.ralnoro.graphics.data;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.DataInterface;
import com.ralnoro.graphics.silk.interfaces.DataListenerInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.util.Locale;
import java.util.Vector;

/**
 *  A multi-dimensional implementation of the <code>DataInterface</code>.<br><br>
 *  Allows one or many arbitrary data sources to be assigned and retrieved, and for listeners to be 
 *  added to the data object for notification of any changes to the managed data source objects or 
 *  "filters."
 */
public class DvrData implements DataInterface {
    
    protected Vector dataSourceObjects;

    protected Vector listeners;

    protected DvrDataEvent evt = new DvrDataEvent();

    /**
     * Every constructor stores exactly one entry, even when the id and source are null.
     */
    public DvrData(Object id, Object dataSource, DataFilterReadInterface filter, Locale localeIn) {
		dataSourceObjects = new Vector();
		listeners = new Vector();
	    dataSourceObjects.addElement(new DataSourceEntry(id, dataSource, filter, localeIn));
	}
	
	public DvrData(Object id, Object dataSource, DataFilterReadInterface filter) {
		this(id, dataSource, filter, null);
	}
	
	/**
	 *  Uses the localized default id for the data source.
	 */
	public DvrData(Object dataSource, DataFilterReadInterface filter) {
		this(ResourceLoader.getResourceString(ResourceLoader.loadBundle("com.ralnoro.graphics.data.Resources_SGCommon"), "DvrData.Default.txt", "Default"), dataSource, filter, null);
	}
	
	/**
	 * Creates one entry under the localized default id, with a null source and a factory-chosen
	 * filter.
	 */
	public DvrData() {
		this(null, null);
	}

	/**
	 *  Helper: finds the data source entry in the <code>dataSourceObjects</code> vector whose id 
	 *  matches the <var>id</var> passed
	 */
	protected int findEntryById(Object id) {
		int   count = 0;
		int   out = -1;
		Object   cur = null;
		DataSourceEntry dse = null;
		
		if (dataSourceObjects == null) return -1;
		count = dataSourceObjects.size();
		for (int i=0;i<count;i++) {
			if ((cur = dataSourceObjects.elementAt(i)) == null) continue;
			if (cur instanceof DataSourceEntry) {
				dse = (DataSourceEntry)cur;
				// A null id matches the first DataSourceEntry in the vector, so null lookups
				// resolve to the earliest entry.
				if (id == null) {
					out = i;
					break;
				}
				// Ids of different classes never match, even where equals would accept them,
				// because the class check runs first.
				if ((dse.id != null)&&(dse.id.getClass() == id.getClass())) {					
					if (dse.id.equals(id)) {
						out = i;
						break;
					}	
				}	
			}	
		}
		return out;
	}

	/**
	 *  Helper: returns the data source entry in the <code>dataSourceObjects</code> vector at the specified index.
	 *  Unverbose method to perform the common checks to see if the index is in the right
	 *  range, and that the data source object is present and of the correct type, then returns the 
	 *  entry.
	 */
	protected DataSourceEntry getEntry(int idx) {
		Object   obj;
		
		obj = null;
		if ((dataSourceObjects == null)||(idx < 0)||(idx >= dataSourceObjects.size())) return null;
		if ((obj = dataSourceObjects.elementAt(idx)) == null) return null;
		if (!(obj instanceof DataSourceEntry)) return null;
		return (DataSourceEntry)obj;
	}

	/**
	 *  Helper: send a DvrDataEvent to registered listeners.
	 */
	protected void throwEvent(int changed, DataFilterReadInterface filter) {
		int n;
		
		if ((listeners == null)||((n = listeners.size()) <= 0)) return;
		// The single evt instance is reused for every notification. Listeners must read its fields
		// during the callback and not keep the object.
		if (evt == null) return;
		Object[] snapshot = listeners.toArray();
		n = snapshot.length;
		for (int i=0;i<n;i++) {
			DataListenerInterface recipient;
			if ((recipient = (DataListenerInterface)snapshot[i]) == null) continue;
			evt.change = changed;
			evt.source = this;
			evt.filter = filter;
			recipient.dataFilterChanged(evt);
		}
	}
	
	
	/*
	 *  Interface implementation
	 */

	public DataFilterReadInterface getDataSource(Object id) {
		DataSourceEntry dse = null;
		int idx;
		
		// A null id selects index 0. getEntry returns null if there is nothing usable there.
		if (id == null) idx = 0;
		else idx = findEntryById(id);
		if ((dse = getEntry(idx)) == null) return null;
		return dse.filter;
	}
	
	public Object getDataSourceIdAt(int index) {
		DataSourceEntry entry = getEntry(index);
		if (entry == null) return null;
		return entry.id;
	}
	
	public boolean setDataSource(	Object id, 
									Object source, 
									DataFilterReadInterface filter, 
									Locale localeIn) {
		int idx;
		
		// A null id is rejected here, although lookup and removal treat a null id as the first
		// entry.
		if (id == null) return false;
		// An existing id is replaced in place and keeps its position, but its metadata is lost. A
		// new id is appended.
		if ((idx = findEntryById(id)) >= 0) {
			dataSourceObjects.setElementAt(new DataSourceEntry(id, source, filter, localeIn), idx);	
		}
		else dataSourceObjects.addElement(new DataSourceEntry(id, source, filter, localeIn));
		// FILTER_ADD is sent for both replacement and addition. It carries the entry's filter.
		throwEvent(DvrDataEvent.FILTER_ADD, getDataSource(id));
		return true;
	}
	
	public boolean removeDataSource(Object id) {
		int count;
		int idx;
		DataSourceEntry entry;
		
		count = getNumberDataSources();
		if (id == null) idx = 0;
		else idx = findEntryById(id);
		// An unknown id returns false and fires no event.
		if ((idx < 0)||(idx >= count)) return false;
		entry = (DataSourceEntry)dataSourceObjects.elementAt(idx);
		dataSourceObjects.removeElementAt(idx);	
		// Listeners are notified only after the entry has left the vector.
		if (entry != null) throwEvent(DvrDataEvent.FILTER_REMOVE, entry.filter);
		return true;
	}
	
	public int getNumberDataSources() {
		int count = 0;
		if (dataSourceObjects != null) count = dataSourceObjects.size();
		return count;
	}
	
	public boolean setMetaData(Object id, Object metaData) {
		// An unknown id gives -1, which getEntry turns into null, so the call returns false.
		DataSourceEntry entry = getEntry(findEntryById(id));
		if (entry == null) return false;
		entry.metaData = metaData;
		return true;
	}
	
	public Object getMetaData(Object id) {
		DataSourceEntry entry = getEntry(findEntryById(id));
		if (entry == null) return null;
		return entry.metaData;
	}
	
	public boolean addDataListener(Object listener) {
		// Only DataListenerInterface objects are accepted, each at most once, because throwEvent
		// casts every element to that interface.
		if ((listener == null)||(listener instanceof DataListenerInterface == false)||(listeners == null)) return false;
	    if (listeners.contains(listener)) return false;
	    listeners.addElement(listener);
	    return true;
	}

	public boolean removeDataListener(Object listener) {
		int idx;
		
		if (listener == null) return false;
		if ((idx = listeners.indexOf(listener)) < 0) return false;
		listeners.removeElementAt(idx);
		return true;
	}
}

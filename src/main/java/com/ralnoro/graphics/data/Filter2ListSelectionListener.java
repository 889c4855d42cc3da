package com.ralnoro.graphics.data;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *  Implements a <code>ListSelectionListner</code> for a <code>DataFilterReadInterface</code> object.
 *  Any observation in the filter indicated as selected has a list item/row in this model selected.</br></br>
 */
public class Filter2ListSelectionListener implements DataFilterListenerInterface{
    
    protected DataFilterReadInterface filter;

    protected ListSelectionListener   selListener;
    
	
	/**
     *  Instantiates this class
	 */
    public Filter2ListSelectionListener(DataFilterReadInterface filterIn, ListSelectionListener selListenerIn) {
        selListener = selListenerIn;
        setFilter(filterIn);
    }


	/**
	 * No filter and no selection listener are set, so nothing is forwarded. A filter can be added
	 * later through setFilter.
	 */
	public Filter2ListSelectionListener() {
		this(null, null);
	}
	

    /**
     * A null filter is refused and any earlier filter is kept.
     */
    public boolean setFilter(DataFilterReadInterface filterIn) {
        if (filterIn == null) return false;
        if (filter != null) filter.removeDataFilterListener(this);
        filter = filterIn;
        filter.addDataFilterListener(this);
        return true;
    }

	
    protected void sendSelectionListEvents(ListSelectionEvent se) {
        if (selListener == null) return;
        selListener.valueChanged(se);
    }


    public void dataFilterChanged( DvrDataFilterEvent evt ) {
        if (evt == null) return;
        
        int evtType = evt.type;
                
        switch(evtType) {

            // Only event type 2 is forwarded. Its observation range becomes the changed list
            // range, marked as not adjusting. All other types are ignored.
            case 2:
                // Fire selection Event
                sendSelectionListEvents( new ListSelectionEvent(this, evt.obsStartIndex, evt.obsEndIndex, false) );
                break;
        }   
    }    
}

package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import java.util.Vector;

/**
 * Collection of listeners for margin changes. 
 * This helps managing the list of listeners.
 */


public class MarginListenerList {

    //  list to keep track of the listeners
    //
    private Vector list;

    /**
     * Creates an empty listener list.
     */   
    public MarginListenerList() {
        list = new Vector();
    }

    /**
     * Add a listener to the list.
     */   
    public void add(MarginListener listener) {
        // Duplicates, found by equals, are ignored, so a listener is notified once per event.
        if (!list.contains(listener)) {
            list.addElement(listener);
        }
    }
  
    /**
     * Returns the size of the list of listeners.
     */   
    public int count() {
        return list.size();
    }
  
    /**
     * Returns the list of listeners as array of MarginListener objects for
     * iterating over the list.
     */   
    public MarginListener[] getListeners() { 
        // A fresh array is returned each call, so callers may change the list while iterating it.
        Object[] objs = new Object[list.size()];
        list.copyInto(objs);
        MarginListener []ret_listeners = new MarginListener[objs.length];
        for (int i = 0; i < ret_listeners.length; i++) {
            ret_listeners[i] = (MarginListener) objs[i];
        }
        return ret_listeners;
    }
 
    /**
     * Remove a listener from the list.
     */   
    public void remove(MarginListener listener) {
        list.removeElement(listener);
    } 

    /**
     * Convenience method to notify the listener that a change was made.
     * @param e Event of change.
     */ 
    public void marginChanged(MarginChangeEvent e) {
        // Dispatch runs over a snapshot, so adding or removing listeners inside marginChanged does
        // not disturb this pass; such changes apply from the next event.
        MarginListener[] safe = getListeners();
        for (int i = 0; i < safe.length; i++) {
            safe[i].marginChanged(e);
        }
    }
}

package com.ralnoro.graphics.applets.statgraph.sgchart.range;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Class OrdinalRange represents a list of equivalent Objects
 * Values are stored in order read by default; sorted values are stored
 * only when they're initially sorted and when a DiscreteRange is merged.
 */
public class OrdinalRange extends DiscreteRange {
    /**
     * Map from keys to values
     */
    private Map lhm = null;

    
    /**
     * @return the map built
     */
    public Map getMap()    {
        return lhm;
    }

    /**
     * whether or not this range is changed to a discrete range
     */
    private boolean changedToDiscrete = false;
    
    /**
     * whether or not calls on this range respect the order 
     * the values were initially read in as
     */
    private boolean dataOrder = true;
    

    /**
     * Constructor that takes a OrdinalRange, allowing copies to be made of 
     * these DataRanges
     * @param src OrdinalRange to copy
     */
    public OrdinalRange(OrdinalRange src) {
    	// Copies the shared range state first, then this class's own map, value list and flags.
    	copyDR(src);
    	// Keeps the map type, so a sorted source yields a sorted copy and sortValues on the copy
    	// returns at once.
    	if (src.getMap() instanceof LinkedHashMap)
    		this.lhm = new LinkedHashMap(src.getMap());
    	else
    		this.lhm = new TreeMap(src.getMap());
    	// Only the Vector is cloned; the value objects in it are shared with the source.
    	setValues((Vector)src.getValues().clone());
    	this.changedToDiscrete = src.changedToDiscrete;
    	this.dataOrder = src.dataOrder;
    }


    /**
     * Constructor
     * 
     * @param valueArray
     *            array of values
     * @param keyArray
     *            array of unique keys to manage the bins
     */
    public OrdinalRange(Object valueArray[], Object keyArray[]) {
        this(valueArray, keyArray, null, true);
    }
    
    
    /**
     * Keeps read order, like the two-argument constructor.
     */
    public OrdinalRange(Object valueArray[], Object keyArray[], String missingReplacement) {
    	this(valueArray, keyArray, missingReplacement, true);
    }

    /**
     * Constructor
     * 
     * @param valueArray
     *            array of values
     * @param keyArray
     *            array of unique keys to manage the bins
     * @param missingReplacement
     * 			  value to use as a representation of missing values               
     * @param dataOrder
     *            whether or not to keep the values in the order read
     */
    public OrdinalRange(Object valueArray[], Object keyArray[], String missingReplacement, boolean dataOrder) {
        // Every value needs a non-null key. A duplicate key overwrites the earlier value but keeps
        // the first key's place in read order.
        this.dataOrder = dataOrder;
        lhm = new LinkedHashMap();
        int n = valueArray.length;
        for (int i = 0; i < n; i++) {
        	// A pair with a null value or key is dropped, or, when a replacement is given, stored
        	// under the single key -Double.MAX_VALUE. All missing pairs therefore collapse into
        	// one entry, and with Double keys that entry sorts ahead of every finite key.
        	if (valueArray[i] != null && keyArray[i] != null)
        		lhm.put(keyArray[i], valueArray[i]);
        	else if (missingReplacement != null)
        		lhm.put(new Double(-Double.MAX_VALUE), missingReplacement);
        }
        
        // In data order the values list follows the map's insertion order. Otherwise sortValues
        // builds it from the map's key order.
        if (dataOrder) {
        	Vector values = new Vector(n);
        	Object entry;
        	Map.Entry e;
        	for (Iterator iter = lhm.entrySet().iterator(); iter.hasNext();) {
        		entry = iter.next();
        		e = (Map.Entry) entry;
        		Object key = e.getKey();
        		Object valObj = e.getValue();
        		values.addElement(e.getValue());
        	}
        	super.setValues(values);
        }
        else
        	sortValues();
    }

    /**
     * Unions a OrdinalRange with another OrdinalRange or a DiscreteRange
     * 
     * @param range
     *            DataRange to be used
     * 
     * @return boolean true if the range could be merged, false otherwise.
     */
    public boolean union(DataRange range) {
    	// The map shortcut applies only while the map still describes the values. After a
    	// DiscreteRange merge the map is stale, so later OrdinalRanges take the DiscreteRange
    	// branch instead.
    	if (range instanceof OrdinalRange && !changedToDiscrete && !((OrdinalRange) range).changedToDiscrete) {
    		// shortcut for two OrdinalRanges
	        OrdinalRange or = (OrdinalRange) range;
	        Object entry;
        	Map.Entry e;
        	for (Iterator iter = or.lhm.entrySet().iterator(); iter.hasNext();) {
        		entry = iter.next();
        		e = (Map.Entry) entry;
        		Object key = e.getKey();
        		Object valObj = e.getValue();
    
        		// An entry is skipped when its value is already present, so each value appears
        		// once. A new key lands at the end in read order, or in key order once the map is
        		// a TreeMap.
        		if (!lhm.containsValue(valObj)) {
        			lhm.put(e.getKey(), e.getValue());
        		}
        	}
        	Vector values = new Vector(lhm.size());
        	for (Iterator iter = lhm.entrySet().iterator(); iter.hasNext();) {
        		entry = iter.next();
        		e = (Map.Entry) entry;
        		Object key = e.getKey();
        		Object valObj = e.getValue();
        		values.addElement(e.getValue());
        	}
        	super.setValues(values);
        	return true;
    	}
    	else if (range instanceof DiscreteRange) {
    		// A sorted range is sorted before the foreign values are appended, so those values
    		// follow the sorted ones in their own order.
    		if (!dataOrder) {
    			sortValues();
    		}

    		DiscreteRange dr = (DiscreteRange) range;
    		Vector vc = (Vector)dr.getValues().clone();
    		int n = vc.size();
    		Vector values = this.getValues();
    		for (int i=0;i<n;i++)   {
    			Object o = vc.elementAt(i);
    	        if (!values.contains(o))
    	     	   values.addElement(o);
    		}
    		// From here on, the map no longer matches the values list.
    		changedToDiscrete = true;
    		return true;
    	}
    		
    	return false;
    }
    
    public Object cloneRange() {
        return new OrdinalRange(this);
    }
    
    /**
     * Runs at most once: after the first call the map is a TreeMap and later calls return at once.
     * The keys must be mutually comparable, or the TreeMap constructor throws ClassCastException.
     */
    public void sortValues() {
		if (lhm instanceof TreeMap)  
			return;
		
		lhm = new TreeMap(lhm);
		Vector values = new Vector(lhm.size());
    	Object entry;
    	Map.Entry e;
    	for (Iterator iter = lhm.entrySet().iterator(); iter.hasNext();) {
    		entry = iter.next();
    		e = (Map.Entry) entry;
    		Object key = e.getKey();
    		Object valObj = e.getValue();

    		// Values pinned to the start or end are left out here and placed explicitly below.
    		if (!valuesAtStart.contains(valObj) &&!valuesAtEnd.contains(valObj))
    			values.addElement(e.getValue());
    	}

		for (Enumeration vse = valuesAtStart.elements();vse.hasMoreElements();)
			values.add(vse.nextElement());

		for (Enumeration vee = valuesAtEnd.elements();vee.hasMoreElements();)
			values.add(vee.nextElement());

		// move endpoint values to start/end of vector, prepend start values
		for (int i = valuesAtStart.size()-1;i>=0 ;i--) {
			Object o = valuesAtStart.get(i);
	        if (values.contains(o))
	        	values.remove(o);
			values.insertElementAt(o,0);
		}

		// append end values to list of values sorted from min to max
		for (int i = 0;i<valuesAtEnd.size();i++) {
			Object o = valuesAtEnd.get(i);
	        if (values.contains(o))
	        	values.remove(o);
			values.add(o);
		}
		
		super.setValues(values);		
	}

    public boolean isChangedToDiscrete() {
        return changedToDiscrete;
    }
    
    /**
     * set flag for whether or not this range respects the order 
     * the values were initially read in as
     *
     */
    public void setDataOrder(boolean b) {
		dataOrder = b;
	}
	
	/**
	 * @return whether or not this range respects the order the
	 * values were initially read in as
	 */
	public boolean isDataOrder() {
		return dataOrder;
	}
}

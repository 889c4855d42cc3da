package com.ralnoro.graphics.data;

import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;

import java.util.Locale;

/**
 *  Filter2 is wrapper for Filter. It provides both a DataFilterReadInterface
 *  and a DataFilterInfoInterface. All functionality is delegates to the wrapped
 *  filter.
 */
public class FilterFilter2 extends FilterFilter implements DataFilterInfoInterface {

	protected boolean isInfo;


	/*
	 *	Instantiates this filter.
	 */
	public FilterFilter2(DataFilterReadInterface filterIn, Locale localeIn){
		super(filterIn, localeIn);
		
		// isInfo records whether the wrapped filter supports DataFilterInfoInterface. It is set
		// here and cleared in removeSource.
		if(sourceFilter != null && sourceFilter instanceof DataFilterInfoInterface){
			isInfo = true;
		}else{
			isInfo = false;
		}
	}


    /*
	 *	Instantiates this filter.
	 */
	public FilterFilter2(DataFilterReadInterface filterIn){
		this(filterIn, null);
	}


	/*
	 *	Instantiates this filter.
	 */
	public FilterFilter2(Locale localeIn){
		this(null, localeIn);
	}


	/*
	 *	Instantiates this filter.
	 */
	public FilterFilter2(){
		this(null, null);
	}

	
	/* Add this method so that isInfo gets set correctly*/
	
	public boolean removeSource(){
		boolean status = super.removeSource();
		// Cleared once the source is detached, so statistics calls return null or false instead of
		// casting.
		isInfo = false; // set so that we don't delegate
		return status;		
	} 
	
	public Object getMinimumValue(Object variableId){
		return getMinimumValue( variableId, true);		
	}
	
	
	/**
	 * useSubset is ignored. The wrapped filter's single-argument form is always called.
	 */
	public Object getMinimumValue(Object variableId, boolean useSubset){
		if(isInfo && sourceFilter != null){
			return ((DataFilterInfoInterface)sourceFilter).getMinimumValue(variableId);
		}
		return null;
	}
	
	
	public Object getMaximumValue(Object variableId){
		return getMaximumValue( variableId, true);
	}
	
	public Object getMaximumValue(Object variableId, boolean useSubset){
		if(isInfo && sourceFilter != null){
			return ((DataFilterInfoInterface)sourceFilter).getMaximumValue(variableId);
		}
		return null;
	}
	 
	/**
	 * These always report false, whatever the wrapped filter holds.
	 */
	public boolean isMinimumValueValid(Object variableId){
		return false;
	}
	public boolean isMaximumValueValid(Object variableId){
		return false;
	}
	
	public boolean rerunStatistics(){
		if(isInfo && sourceFilter != null){
			return ((DataFilterInfoInterface)sourceFilter).rerunStatistics();
		}
		return false;
	}
			
	
	public Object[] getUniqueValues(Object variableId, boolean useSubset){
		// At most 100 unique values are requested by default.
		return getUniqueValues(variableId, useSubset, 100);
	}
	
	public Object[] getUniqueValues(Object variableId, boolean useSubset, int maxSize){
		// Without info support, null is returned. Otherwise all arguments pass through unchanged.
		if(!isInfo){
			return null;
		}else{
			return ((DataFilterInfoInterface)sourceFilter).getUniqueValues( variableId, useSubset, maxSize);
		}
	}
	
}

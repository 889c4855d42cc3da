package com.ralnoro.graphics.data;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.DataInterface;

/**
 *  Defines a data event for notifying listeners of changes to a the DvrData data source.<br><br>
 */
public class DvrDataEvent {
    
	/**	Indicates the change method that was invoked was a <i>setDataSource</i>	*/
    public static final int FILTER_ADD    = 1;

	/**	Indicates the change method that was invoked was a <i>removeDataSource</i>	*/
    public static final int FILTER_REMOVE = 2;
    
	/**
	 *  Defines the type of change made to the data source.  Currently values are FILTER_ADD
     *  and FILTER_REMOVE
	 */
    public int change;
    
	/**
	 *  Indicates the <i>DvrData</i> object that changed
	 */
    public DataInterface source;
    
	/**
	 *  Indicates the data object that was added or removed.
	 */
    public DataFilterReadInterface filter;

}

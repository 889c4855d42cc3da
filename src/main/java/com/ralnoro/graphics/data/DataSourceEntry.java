package com.ralnoro.graphics.data;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;

import java.util.Locale;

/**
 *  Defines a data source entry to be used for adding/retrieving a data source.<br><br>
 */
class DataSourceEntry {
    
    public Object id;
    
    public DataFilterReadInterface filter;
    
    public Object metaData;
	
	
	/*
	 *  Constructs a DataSourceEntry instance.
	 */
    public DataSourceEntry(Object idIn, Object sourceIn, DataFilterReadInterface filterIn, Locale localeIn) {
        id = idIn;
        // With no filter given, the factory chooses one for the source. A supplied filter is
        // pointed at the source and locale instead.
        if (filterIn == null) {
            filter = FilterFactory.getDataSourceFilter(sourceIn);
        }
        else {
            filter = filterIn;
            if (filterIn != null) filter.setSource(sourceIn, localeIn);
        }
    }

}

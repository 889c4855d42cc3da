// Stand-in for the query engine: an object that hands out the business query it shows.
package com.ralnoro.iquery.intelligentquery;

import com.ralnoro.iquery.metadata.business.BusinessQuery;

public interface BusinessQueryProviderInterface {
	BusinessQuery getBusinessQuery();
}

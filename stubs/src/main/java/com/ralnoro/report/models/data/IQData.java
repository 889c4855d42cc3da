// Stand-in for the report model's query data: a named list of business queries.
package com.ralnoro.report.models.data;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;

import java.util.ArrayList;
import java.util.List;

public class IQData
{
  private final List businessQueries = new ArrayList();
  private String name;

  public void setBusinessQuery(BusinessQuery businessQuery, int index)
  {
    while (businessQueries.size() <= index)
      businessQueries.add(null);
    businessQueries.set(index, businessQuery);
  }

  /** null where no query was set. */
  public BusinessQuery getBusinessQuery(int index) throws MetadataException
  {
    return index < businessQueries.size() ? (BusinessQuery) businessQueries.get(index) : null;
  }

  public int getBusinessQueryCount()
  {
    return businessQueries.size();
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }
}

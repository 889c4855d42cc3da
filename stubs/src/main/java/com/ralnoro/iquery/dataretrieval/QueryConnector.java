// Stand-in for the query engine's connector: writes the physical (PROC SQL) query of a relational
// business query. Result items select their base item's column (an aggregate item through its
// aggregation function, a formatted detail item through PUT); detail items are grouped when
// anything is aggregated; by-group items (ByGroupCreator.setByGroupValues) become parameters.
package com.ralnoro.iquery.dataretrieval;

import com.ralnoro.iquery.dataretrieval.convenience.ByGroupCreator;
import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QueryConnector
{
  public String getPhysicalQuery(BusinessQuery query) throws InvalidIDException
  {
    List select = new ArrayList();
    List groupBy = new ArrayList();
    boolean aggregated = false;
    for (Iterator it = query.getResultItems().iterator(); it.hasNext();)
    {
      DataItem item = (DataItem) it.next();
      String column = column(item);
      if (item.getUsage() == DataItemActionType.USAGE_AGGREGATE && item.getAggregationType() != null)
      {
        select.add(item.getAggregationType() + "(" + column + ")");
        aggregated = true;
      }
      else
      {
        select.add(item.getFormat() != null ? "PUT(" + column + ", " + item.getFormat() + ")" : column);
        groupBy.add(column);
      }
    }
    List where = new ArrayList();
    if (query instanceof DataSelection && ((DataSelection) query).getByGroupValues() != null)
      for (Iterator it = ((DataSelection) query).getByGroupValues().keySet().iterator(); it.hasNext();)
        where.add(column((DataItem) it.next()) + " = ?");
    BusinessModel table = query.getBusinessModel();
    while (table != null && !(table instanceof InformationMap))
      table = table.getParentBusinessModel();
    return "PROC SQL;\n  SELECT " + String.join(", ", select) + "\n  FROM " + (table != null ? table.getID() : query.getID())
        + (where.isEmpty() ? "" : "\n  WHERE " + String.join(" AND ", where))
        + (aggregated && !groupBy.isEmpty() ? "\n  GROUP BY " + String.join(", ", groupBy) : "") + ";\nQUIT;\n";
  }

  private static String column(DataItem item)
  {
    DataItem base = ByGroupCreator.returnBaseDataItem(item);
    return base.getExpression() instanceof QualifiedColumn ? ((QualifiedColumn) base.getExpression()).getColumn().getLabel() : base.getLabel();
  }
}

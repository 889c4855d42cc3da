package com.ralnoro.report.render.optimizer.models;

import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.report.render.optimizer.OptimizationException;
import com.ralnoro.report.render.optimizer.util.DataItemHelper;
import com.ralnoro.report.render.optimizer.util.DataItemUtil;

import java.util.Iterator;

/**
 * Aggregates on the parent when every result item of every child query is a reference, that is
 * an item the parent query provides.
 */
public class ParentAggregationChildQueryAnalyzer implements ChildQueryAnalyzer {
    private DataItemHelper _dataItemHelper = new DataItemUtil();

    public boolean aggregateOnParent(LookThroughQueryModelInterface[] queryModels) throws OptimizationException {
        for (int i = 0; i < queryModels.length; i++) {
            BusinessQuery businessQuery = queryModels[i].getBusinessQuery();
            if (businessQuery == null) {
                return false;
            }
            for (Iterator it = businessQuery.getResultItems().iterator(); it.hasNext();) {
                if (!_dataItemHelper.isReference((DataItem) it.next())) {
                    return false;
                }
            }
        }
        return true;
    }
}

package com.ralnoro.report.render.optimizer.util;

import com.ralnoro.iquery.metadata.expr.ResourceAwareStringExpression;

import java.util.List;

public interface IqHelper {

    /**
     * Returns what the expression refers to directly: data items, qualified columns and other
     * resources, without looking into calculated items.
     */
    List getDirectlyReferencedItems(ResourceAwareStringExpression expression);
}

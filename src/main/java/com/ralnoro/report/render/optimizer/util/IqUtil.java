/*
 * Takes an expression's leaf data items as what it refers to directly, copied into a new list that
 * callers may change.
 */
package com.ralnoro.report.render.optimizer.util;

import com.ralnoro.iquery.metadata.expr.ResourceAwareStringExpression;

import java.util.ArrayList;
import java.util.List;

public class IqUtil implements IqHelper {

    public List getDirectlyReferencedItems(ResourceAwareStringExpression expression) {
        return new ArrayList(expression.getLeafDataItems());
    }
}

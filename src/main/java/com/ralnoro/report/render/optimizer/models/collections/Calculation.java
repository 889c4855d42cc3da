package com.ralnoro.report.render.optimizer.models.collections;

import com.ralnoro.iquery.metadata.expr.ResourceAwareStringExpression;

import java.util.List;

/**
 * A calculated data item: its ID, its expression and the items and columns the expression
 * refers to directly.
 */
public class Calculation {
    private final String _id;
    private final ResourceAwareStringExpression _expression;
    private final List _directlyReferencedItems;

    public Calculation(String id, ResourceAwareStringExpression expression, List directlyReferencedItems) {
        _id = id;
        _expression = expression;
        _directlyReferencedItems = directlyReferencedItems;
    }

    public String getId() {
        return _id;
    }

    public List getDirectlyReferencedItems() {
        return _directlyReferencedItems;
    }
}

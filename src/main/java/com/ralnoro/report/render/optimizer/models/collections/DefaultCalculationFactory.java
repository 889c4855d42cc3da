/*
 * Builds a plain Calculation on each call and passes the three values straight through.
 */
package com.ralnoro.report.render.optimizer.models.collections;

import com.ralnoro.iquery.metadata.expr.ResourceAwareStringExpression;

import java.util.List;

public class DefaultCalculationFactory implements CalculationFactory {

    public Calculation newInstance(String id, ResourceAwareStringExpression expression, List directlyReferencedItems) {
        // Calculation keeps the list as given, without a copy, so later changes to it show there.
        return new Calculation(id, expression, directlyReferencedItems);
    }
}

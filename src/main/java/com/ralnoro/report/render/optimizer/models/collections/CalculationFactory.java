/*
 * Makes a Calculation from a calculated item's ID, its expression and the items it refers to
 * directly.
 */
package com.ralnoro.report.render.optimizer.models.collections;

import com.ralnoro.iquery.metadata.expr.ResourceAwareStringExpression;

import java.util.List;

public interface CalculationFactory {

    Calculation newInstance(String id, ResourceAwareStringExpression expression, List directlyReferencedItems);
}

/*
 * Makes a new DefaultOptimizationDataModel on each call, so no model is shared between calls.
 */
package com.ralnoro.report.render.optimizer.models;

public class DefaultOptimizationDataModelFactory implements OptimizationDataModelFactory {

    public OptimizationDataModel newInstance() {
        return new DefaultOptimizationDataModel();
    }
}

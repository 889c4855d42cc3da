/*
 * Makes an optimization data model; the implementation decides which class.
 */
package com.ralnoro.report.render.optimizer.models;

public interface OptimizationDataModelFactory {

    OptimizationDataModel newInstance();
}

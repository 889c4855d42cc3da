package com.ralnoro.report.render.optimizer.models;

/**
 * How the values of a data item are calculated from the rows of the parent query.
 */
public interface DataItemCalculator {
}

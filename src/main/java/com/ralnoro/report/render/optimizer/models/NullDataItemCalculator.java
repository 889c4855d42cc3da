package com.ralnoro.report.render.optimizer.models;

/**
 * The item's values are taken as they are.
 */
public class NullDataItemCalculator implements DataItemCalculator {
}

package com.ralnoro.report.render.optimizer.models.collections;

import java.util.ArrayList;
import java.util.List;

/**
 * The calculations of a query, in the order they were pushed.
 */
public class Computations {
    private final List _calculations = new ArrayList();

    public void pushCalculation(Calculation calculation) {
        _calculations.add(calculation);
    }

    public List getCalculations() {
        return _calculations;
    }
}

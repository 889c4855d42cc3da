package com.ralnoro.report.render.optimizer;

/**
 * Raised when a query model cannot be built or rewritten by the optimizer.
 */
public class OptimizationException extends Exception {

    public OptimizationException(String message) {
        super(message);
    }

    public OptimizationException(Throwable cause, String message) {
        super(message, cause);
    }
}

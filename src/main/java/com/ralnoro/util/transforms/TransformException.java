package com.ralnoro.util.transforms;

/**
 * Thrown when a transform can't turn its input into its output.
 */
public class TransformException extends Exception {

    public TransformException(String message) {
        super(message);
    }
}

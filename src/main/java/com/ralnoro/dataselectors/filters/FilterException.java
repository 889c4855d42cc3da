package com.ralnoro.dataselectors.filters;

/**
 * Thrown when a filter or one of its values is not valid.
 */
public class FilterException extends Exception {

    public FilterException(Exception cause) {
        super(cause);
    }
}

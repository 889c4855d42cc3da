package com.ralnoro.util;

/**
 * An exception that wraps the exception that caused it.
 */
public interface ChainedExceptionInterface {

    Throwable getTargetException();
}

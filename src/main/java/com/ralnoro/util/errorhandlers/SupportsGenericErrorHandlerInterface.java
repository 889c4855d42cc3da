package com.ralnoro.util.errorhandlers;

import com.ralnoro.codepolicy.SASScope;

/**
 * An object that reports its errors through a settable error handler.
 */
@SASScope("ALL")
public interface SupportsGenericErrorHandlerInterface {
    public GenericErrorHandlerInterface getGenericErrorHandler();

    public void setGenericErrorHandler(GenericErrorHandlerInterface errorHandler);
}

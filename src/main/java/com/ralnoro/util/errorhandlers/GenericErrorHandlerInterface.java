package com.ralnoro.util.errorhandlers;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.text.Message;

/**
 * Reports an error to the user.
 */
@SASScope("ALL")
public interface GenericErrorHandlerInterface {
    /**
     * @param source the object the error comes from
     * @param message the text to report
     * @param exception the cause, or null
     */
    public void handleError(Object source, Message message, Throwable exception);
}

package com.ralnoro.report.render.pfs;

/**
 * Raised when the platform services cannot be started, used or stopped.
 */
public class PfsException extends Exception {

    public PfsException(String message) {
        super(message);
    }

    public PfsException(Throwable cause, String message) {
        super(message, cause);
    }
}

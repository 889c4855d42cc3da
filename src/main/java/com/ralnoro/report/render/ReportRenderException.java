package com.ralnoro.report.render;

/**
 * Raised when a render resource (a template or an output file) cannot be read or written.
 */
public class ReportRenderException extends Exception {

    public ReportRenderException(String message) {
        super(message);
    }

    public ReportRenderException(Throwable cause, String message) {
        super(message, cause);
    }
}

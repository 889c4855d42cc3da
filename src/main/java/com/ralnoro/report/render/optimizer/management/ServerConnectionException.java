package com.ralnoro.report.render.optimizer.management;

/**
 * Raised when no workspace server connection can be had.
 */
public class ServerConnectionException extends Exception {

    public ServerConnectionException(String message) {
        super(message);
    }

    public ServerConnectionException(Throwable cause, String message) {
        super(message, cause);
    }
}

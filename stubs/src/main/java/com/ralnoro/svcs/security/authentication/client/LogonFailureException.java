// Stand-in for the maker's authentication client: the authentication service refused a request.
package com.ralnoro.svcs.security.authentication.client;

public class LogonFailureException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /** BAD_REQUEST: wrong user id or password; UNAUTHORIZED: a session, ticket or token was refused. */
    public enum Status { BAD_REQUEST, UNAUTHORIZED }

    private final Status status;

    public LogonFailureException(Status status, String message) {
        super(message);
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}

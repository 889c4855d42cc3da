// Stand-in for the maker's authentication client: cloning a session failed.
package com.ralnoro.svcs.authentication.client;

public class CloneFailureException extends Exception {
    private static final long serialVersionUID = 1L;

    public CloneFailureException(String message) {
        super(message);
    }
}

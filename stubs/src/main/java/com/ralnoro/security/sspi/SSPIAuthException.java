// Stand-in for the maker's native Windows SSPI wrapper: its (unchecked) error.
package com.ralnoro.security.sspi;

public class SSPIAuthException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public SSPIAuthException(String message) {
        super(message);
    }
}

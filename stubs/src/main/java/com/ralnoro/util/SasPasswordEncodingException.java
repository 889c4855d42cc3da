// Stand-in for the maker's password-encoding library: the error of SasPasswordString.encode.
package com.ralnoro.util;

public class SasPasswordEncodingException extends Exception {
    private static final long serialVersionUID = 1L;

    public SasPasswordEncodingException(String message, Throwable cause) {
        super(message, cause);
    }
}

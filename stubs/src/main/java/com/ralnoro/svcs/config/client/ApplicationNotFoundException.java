// Stand-in for the maker's configuration-service client: an unknown application or configuration.
package com.ralnoro.svcs.config.client;

public class ApplicationNotFoundException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ApplicationNotFoundException(String message) {
        super(message);
    }
}

// Stand-in for the content-services client's exception: a value breaks the repository's rules.
package com.ralnoro.svcs.content.framework.client;

public class ValidationException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ValidationException(String message) {
        super(message);
    }
}

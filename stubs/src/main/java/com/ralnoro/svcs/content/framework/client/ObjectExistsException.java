// Stand-in for the content-services client's exception: an object of that name already exists.
package com.ralnoro.svcs.content.framework.client;

public class ObjectExistsException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ObjectExistsException(String message) {
        super(message);
    }
}

// Stand-in for the content-services client's exception: an object that the call names does not exist.
package com.ralnoro.svcs.content.framework.client;

public class ObjectNotFoundException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ObjectNotFoundException(String message) {
        super(message);
    }
}

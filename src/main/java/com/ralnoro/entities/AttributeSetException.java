package com.ralnoro.entities;

/**
 * An attribute could not be set: the object has no such attribute, or refuses the value.
 */
public class AttributeSetException extends Exception {
    private static final long serialVersionUID = 1L;

    public AttributeSetException(String message) {
        super(message);
    }

    public AttributeSetException(String message, Throwable cause) {
        super(message, cause);
    }
}

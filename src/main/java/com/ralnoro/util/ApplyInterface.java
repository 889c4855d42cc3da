package com.ralnoro.util;

/**
 * An object that can apply its work and report the outcome.
 */
public interface ApplyInterface {

    /**
     * @param obj the object to apply to
     * @return 0 on success, any other value on failure
     */
    int apply( Object obj );
}

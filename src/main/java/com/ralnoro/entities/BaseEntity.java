package com.ralnoro.entities;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the entities: keeps named attribute values in memory.
 */
public class BaseEntity implements EntityInterface {

    private final Map attributes = new HashMap();

    /** @return the value last set under the name, or null */
    public Object getAttribute( String name ) {
        return attributes.get( name );
    }

    public void setAttribute( String name, Object value ) throws AttributeSetException {
        attributes.put( name, value );
    }
}

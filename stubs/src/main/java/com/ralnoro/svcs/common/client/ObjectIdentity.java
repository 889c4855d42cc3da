// Stand-in for the services client's object identity (the id a service call names an object by).
package com.ralnoro.svcs.common.client;

import java.io.Serializable;

public class ObjectIdentity implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String id;

    public ObjectIdentity(String id) {
        this.id = id;
    }

    public String getId() { return id; }
}

// Stand-in for the content-services client's object type (name and numeric id).
package com.ralnoro.svcs.content.objecttype.client;

import java.io.Serializable;

public class ObjectType implements Serializable {
    private static final long serialVersionUID = 1L;
    private final Long id;
    private final String name;

    public ObjectType(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() { return id; }
    public String getName() { return name; }
}

// Stand-in for the content-services object-type client.
package com.ralnoro.svcs.content.objecttype.client;

public interface ObjectTypeService {
    ObjectType getTypeByName(String name);
}

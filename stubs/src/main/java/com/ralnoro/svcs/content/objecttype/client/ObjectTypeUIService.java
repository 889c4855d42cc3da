// Stand-in for the content-services object-type display client.
package com.ralnoro.svcs.content.objecttype.client;

public interface ObjectTypeUIService {
    ObjectTypeUIDescriptor getObjectTypeDescriptorByName(String name);
}

// Stand-in for the content-services navigation client: looks repository items up and lists folders.
package com.ralnoro.svcs.content.navigation.client;

import com.ralnoro.svcs.common.client.ObjectIdentity;
import java.util.List;

public interface NavigationService {
    /** The item at the path whose type id is objectType (-1: any type), or null. */
    NavigationNode getObjectByPath(String path, Long objectType);

    List<NavigationNode> getChildren(ContainerNode container);

    NavigationNode getObjectById(ObjectIdentity identity);
}

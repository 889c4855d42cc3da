// Stand-in for the services client's identity helper.
package com.ralnoro.svcs.common.client;

import com.ralnoro.svcs.content.framework.client.ContentComponent;

public class ObjectIdentityUtils {
    public static ObjectIdentity createObjectIdentity(ContentComponent object) {
        return new ObjectIdentity(object.getId());
    }
}

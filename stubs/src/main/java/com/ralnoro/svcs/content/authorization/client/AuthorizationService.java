// Stand-in for the content-services authorization client.
package com.ralnoro.svcs.content.authorization.client;

import com.ralnoro.svcs.common.client.ObjectIdentity;

public interface AuthorizationService {
    EffectivePermissions getEffectivePermissions(ObjectIdentity identity);
}

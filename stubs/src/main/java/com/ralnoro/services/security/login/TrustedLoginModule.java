// Stand-in for the platform's trusted (mid-tier) JAAS login module: the metadata server checks
// the trusted user (options trusteduser, trustedpw) and then accepts any user id it knows.
package com.ralnoro.services.security.login;

import com.ralnoro.metadata.remote.MetadataServer;

public class TrustedLoginModule extends MetadataServerLoginModule
{
  protected boolean accepts(MetadataServer server, String userId, String password)
  {
    return server.checkPassword((String) options.get("trusteduser"), (String) options.get("trustedpw")) && server.hasUser(userId);
  }
}

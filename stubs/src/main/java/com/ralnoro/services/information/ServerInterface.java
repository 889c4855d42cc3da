// Stand-in for a metadata server as the information service shows it to a logged-on user.
package com.ralnoro.services.information;

public interface ServerInterface
{
  FoundationRepository getFoundationRepository();
}

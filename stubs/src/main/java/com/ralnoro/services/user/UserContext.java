// Stand-in for the platform user context: the repositories of the user (filled by the information
// service stand-in), the user's session, and the metadata server the user is logged on to.
package com.ralnoro.services.user;

import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.util.ArrayList;
import java.util.List;

public class UserContext implements UserContextInterface
{
  private final String userName;
  private final List repositories = new ArrayList();
  private SessionContextInterface sessionContext;
  private ServerInterface authServer;

  public UserContext(String userName)
  {
    this.userName = userName;
  }

  public List getRepositories()
  {
    return repositories;
  }

  public void setSessionContext(SessionContextInterface sessionContext)
  {
    this.sessionContext = sessionContext;
  }

  public SessionContextInterface getSessionContext()
  {
    return sessionContext;
  }

  public ServerInterface getAuthServer()
  {
    return authServer;
  }

  public void setAuthServer(ServerInterface authServer)
  {
    this.authServer = authServer;
  }
}

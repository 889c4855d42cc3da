// Stand-in for the platform user context: the repositories the logged-on user can reach.
package com.ralnoro.services.user;

import java.rmi.RemoteException;
import java.util.List;

public interface UserContextInterface
{
  List getRepositories() throws RemoteException;

  void setSessionContext(com.ralnoro.services.session.SessionContextInterface sessionContext);

  com.ralnoro.services.session.SessionContextInterface getSessionContext();

  /** The metadata server the user is logged on to; null when the logon failed. */
  com.ralnoro.services.information.ServerInterface getAuthServer();
}

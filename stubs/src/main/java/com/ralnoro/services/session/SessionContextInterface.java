// Stand-in for a platform session context: the session of one user.
package com.ralnoro.services.session;

import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

public interface SessionContextInterface
{
  UserContextInterface getUserContext();

  /** Ends the session; a session already ended throws IllegalStateException. */
  void destroy() throws RemoteException, LockingException;
}

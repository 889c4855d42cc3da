// Stand-in for the platform session service.
package com.ralnoro.services.session;

import com.ralnoro.services.InitializationException;
import com.ralnoro.services.RemoteServiceInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

public interface SessionServiceInterface extends RemoteServiceInterface
{
  SessionContextInterface newSessionContext(UserContextInterface user) throws InitializationException, RemoteException;
}

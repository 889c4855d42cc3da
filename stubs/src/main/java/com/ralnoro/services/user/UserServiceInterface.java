// Stand-in for the platform user service.
package com.ralnoro.services.user;

import com.ralnoro.services.RemoteServiceInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

public interface UserServiceInterface extends RemoteServiceInterface
{
  UserContextInterface newUser(String userId, String password, String domain) throws UserInitializationException, RemoteException, ServiceException;
}

// Stand-in for the platform logging service.
package com.ralnoro.services.logging;

import com.ralnoro.services.RemoteServiceInterface;

import java.rmi.RemoteException;

public interface LoggingServiceInterface extends RemoteServiceInterface
{
  LoggerInterface getLogger(String context) throws RemoteException;
}

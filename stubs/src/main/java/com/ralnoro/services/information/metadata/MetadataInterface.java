// Stand-in for an object held in an information-service repository.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

public interface MetadataInterface
{
  String getName();

  String getEntityKey();

  PathUrl getPathUrl() throws ServiceException, RemoteException;
}

// Stand-in for an information-service repository (see Repository).
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.List;

public interface RepositoryInterface
{
  UserContextInterface getUserContext() throws RemoteException;

  String getISName() throws RemoteException;

  Object getObjectByPath(PathUrl path) throws ServiceException, RemoteException;

  List getRootFolders() throws ServiceException, RemoteException;

  List browseFolder(String folderKey, FilterInterface filter) throws ServiceException, RemoteException;

  List browseFolderRecursive(String folderKey, FilterInterface filter) throws ServiceException, RemoteException;

  BrowseMetadataInterface browseFetch(String key, FilterInterface filter) throws ServiceException, RemoteException;
}

// Stand-in for the information service's utilities: find an object's path URL from its entity key
// in the user's repositories.
package com.ralnoro.services.information.util;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Repository;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.Iterator;

public final class ISUtility
{
  public static PathUrl getPathFromEntityKey(UserContextInterface user, String entityKey) throws ServiceException, RemoteException
  {
    for (Iterator it = user.getRepositories().iterator(); it.hasNext();)
    {
      MetadataInterface object = ((Repository) it.next()).getObjectByKey(entityKey);
      if (object != null)
        return object.getPathUrl();
    }
    throw new ServiceException("no object with key " + entityKey);
  }
}

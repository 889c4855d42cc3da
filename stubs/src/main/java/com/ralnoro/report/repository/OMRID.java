// Stand-in for the report repository's access to the metadata server: the information service it
// uses and the secured (trusted) user it reads reports as.
package com.ralnoro.report.repository;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;

import java.rmi.RemoteException;

public class OMRID
{
  private static InformationServiceInterface informationService;
  private static UserContextInterface securedUser;

  public static void setInformationService(InformationServiceInterface service)
  {
    informationService = service;
  }

  /** Logs the user on through the user service. */
  public static void setSecuredUser(UserServiceInterface userService, String userId, String password, String domain) throws ServiceException, RemoteException
  {
    securedUser = userService.newUser(userId, password, domain);
  }
}

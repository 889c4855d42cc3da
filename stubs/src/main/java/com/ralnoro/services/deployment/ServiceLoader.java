// Stand-in for the platform services loader: connects to the metadata server the deployment
// names, as the deployment's user, and deploys the information, user, session and logging services.
package com.ralnoro.services.deployment;

import com.ralnoro.metadata.remote.MetadataServer;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.discovery.DiscoveryService;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.logging.LoggingService;
import com.ralnoro.services.session.SessionService;
import com.ralnoro.services.user.UserService;

import java.rmi.RemoteException;
import java.util.Properties;

public class ServiceLoader
{
  public static void deployServices(MetadataSourceInterface source, DiscoveryService discovery) throws ServiceException
  {
    deployServices(source, null, discovery);
  }

  public static void deployServices(MetadataSourceInterface source, Environment environment, DiscoveryService discovery) throws ServiceException
  {
    Properties p = source.getProperties();
    MetadataServer server;
    try
    {
      server = MetadataServer.connect(p.getProperty("omr_host"), p.getProperty("omr_port"), p.getProperty("omr_repository"));
    }
    catch (RemoteException e)
    {
      throw new ServiceException(e.getMessage());
    }
    if (!server.checkPassword(p.getProperty("omr_user"), p.getProperty("omr_password")))
      throw new ServiceException("The metadata server refused the user " + p.getProperty("omr_user"));
    discovery.addService(new InformationServiceInterface() { });
    discovery.addService(new UserService(server, environment));
    discovery.addService(new SessionService());
    discovery.addService(new LoggingService());
  }
}

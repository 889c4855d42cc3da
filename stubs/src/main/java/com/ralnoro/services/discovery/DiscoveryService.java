// Stand-in for the platform discovery service: holds the services deployed in this process and
// finds them by type. destroy() undeploys them; the next default instance starts empty.
package com.ralnoro.services.discovery;

import com.ralnoro.services.InitializationException;
import com.ralnoro.services.RemoteServiceInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DiscoveryService
{
  private static DiscoveryService defaultInstance;
  private final List services = new ArrayList();

  public static synchronized DiscoveryService defaultInstance()
  {
    if (defaultInstance == null)
      defaultInstance = new DiscoveryService();
    return defaultInstance;
  }

  public synchronized void addService(RemoteServiceInterface service)
  {
    services.add(service);
  }

  public synchronized RemoteServiceInterface findService(ServiceTemplate template)
      throws ServiceNotAvailableException, InitializationException, RemoteException, ServiceException
  {
    for (Iterator it = services.iterator(); it.hasNext();)
    {
      RemoteServiceInterface service = (RemoteServiceInterface) it.next();
      if (template.matches(service))
        return service;
    }
    throw new ServiceNotAvailableException("No deployed service meets the template");
  }

  public void destroy() throws ServiceException, RemoteException
  {
    synchronized (DiscoveryService.class)
    {
      if (defaultInstance == this)
        defaultInstance = null;
    }
    synchronized (this)
    {
      services.clear();
    }
  }
}

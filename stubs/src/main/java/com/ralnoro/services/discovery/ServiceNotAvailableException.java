// Stand-in for the discovery service's failure to find a wanted service.
package com.ralnoro.services.discovery;

import com.ralnoro.services.ServiceException;

public class ServiceNotAvailableException extends ServiceException
{
  public ServiceNotAvailableException(String message)
  {
    super(message);
  }
}

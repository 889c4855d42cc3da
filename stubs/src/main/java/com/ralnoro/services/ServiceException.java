// Stand-in for the platform services' checked service failure.
package com.ralnoro.services;

public class ServiceException extends Exception
{
  public ServiceException(String message)
  {
    super(message);
  }
}

// Stand-in for the platform services' checked failure to set something up.
package com.ralnoro.services;

public class InitializationException extends Exception
{
  public InitializationException(String message, Throwable cause)
  {
    super(message, cause);
  }
}

// Stand-in for the platform connection factory's failure to make a connection.
package com.ralnoro.services.connection;

public class ConnectionFactoryException extends Exception
{
  public ConnectionFactoryException(String message)
  {
    super(message);
  }
}

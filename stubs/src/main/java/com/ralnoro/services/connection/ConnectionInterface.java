// Stand-in for a platform connection to a server.
package com.ralnoro.services.connection;

public interface ConnectionInterface
{
  void close();
}

// Stand-in for the metadata server's logical server object: a named server reached with a protocol.
package com.ralnoro.metadata.remote;

import com.ralnoro.services.information.metadata.LogicalServerInterface;

public class LogicalServer implements LogicalServerInterface
{
  private final String name;
  private final String protocol;

  public LogicalServer(String name, String protocol)
  {
    this.name = name;
    this.protocol = protocol;
  }

  public String getName()
  {
    return name;
  }

  public String getProtocol()
  {
    return protocol;
  }

  public Object getRepositoryEntity()
  {
    return this;
  }
}

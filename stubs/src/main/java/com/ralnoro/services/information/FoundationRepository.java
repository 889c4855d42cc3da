// Stand-in for the foundation repository of a metadata server, searched for its logical servers.
package com.ralnoro.services.information;

import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FoundationRepository
{
  private final List logicalServers;

  public FoundationRepository(List logicalServers)
  {
    this.logicalServers = logicalServers;
  }

  /** Returns the logical servers that meet the filter, in the order of the data file. */
  public List search(Filter filter) throws ServiceException, RemoteException
  {
    List found = new ArrayList();
    for (Iterator it = logicalServers.iterator(); it.hasNext();)
    {
      LogicalServer server = (LogicalServer) it.next();
      if (filter.accepts("LogicalServer", server.getName(), server.getProtocol()))
        found.add(server);
    }
    return found;
  }
}

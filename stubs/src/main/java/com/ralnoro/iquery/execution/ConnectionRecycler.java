// Stand-in for the query engine's pool of workspace server connections, one pool a session: gives
// a logged-on user a connection to a logical server reached with the "omi" protocol.
package com.ralnoro.iquery.execution;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iquery.dataretrieval.RetrievalPolicy;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConnectionRecycler
{
  private static final Map recyclers = new HashMap();
  private final List connections = new ArrayList();

  public static synchronized ConnectionRecycler getInstance(SessionContextInterface session)
  {
    ConnectionRecycler recycler = (ConnectionRecycler) recyclers.get(session);
    if (recycler == null)
      recyclers.put(session, recycler = new ConnectionRecycler());
    return recycler;
  }

  public synchronized ConnectionInterface getWorkspaceConnection(LogicalServer server, UserContextInterface user, RetrievalPolicy policy)
      throws ConnectionFactoryException, GenericError, RemoteException
  {
    if (user.getAuthServer() == null)
      throw new ConnectionFactoryException("The user is not logged on");
    if (!"omi".equals(server.getProtocol()))
      throw new ConnectionFactoryException("The server " + server.getName() + " is not a workspace server");
    // The connection handed out here opens nothing on the server. Its only behaviour is to drop
    // out of this pool when closed, whereas a real pool connects to the logical server it is
    // given.
    ConnectionInterface connection = new ConnectionInterface()
    {
      public void close()
      {
        synchronized (ConnectionRecycler.this)
        {
          connections.remove(this);
        }
      }
    };
    connections.add(connection);
    return connection;
  }

  /** Closes the session's connections that are still open and ends its pool. */
  public void closeConnections(SessionContextInterface session) throws RemoteException
  {
    synchronized (ConnectionRecycler.class)
    {
      recyclers.remove(session);
    }
    synchronized (this)
    {
      for (Iterator it = new ArrayList(connections).iterator(); it.hasNext();)
        ((ConnectionInterface) it.next()).close();
    }
  }
}

/*
 * Finds a logical server by name in the foundation repository reached through the user's auth
 * server, then gets a workspace connection for it from the session's ConnectionRecycler. The class
 * holds at most one connection at a time in _connection, together with the session context that
 * close() later needs. getSASConnection() calls close() before anything else, so a second call
 * releases the previous connection first. close() does something only after a successful
 * getSASConnection() has stored a connection, and it can be called repeatedly.
 */
package com.ralnoro.report.render.optimizer.management;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iquery.dataretrieval.RetrievalPolicy;
import com.ralnoro.iquery.execution.ConnectionRecycler;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.report.render.Logger;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.List;

public abstract class ServerConnection {

  private ConnectionInterface _connection = null;
  private SessionContextInterface _sessionContext;

  /**
   * Gets a sas connection
   * 
   * @return sas connection.
   * 
   * @exception ServerConnectionException
   */

  protected ConnectionInterface getSASConnection(String workspaceServerName,
                                                 SessionContextInterface sessionContext) throws ServerConnectionException
  {
	  // Releases any connection from an earlier call before looking up a new one; if this call
	  // then fails, the object is left holding no connection.
	  close();
	  
	  try {  
          // Saving the context to _sessionContext happens after this call, so a failure here
          // leaves the earlier context in place for close().
          final UserContextInterface userContext = sessionContext.getUserContext();
        //needed to be able  to close the connection later on in the close method.
         _sessionContext = sessionContext;
          
          // Get a reference to the ConnectionRecycler instance for the current
          // user.
          final ConnectionRecycler connectionRecycler = 
              ConnectionRecycler.getInstance(userContext.getSessionContext());

          // Create a policy instance for the ConnectionRecycler.
          final RetrievalPolicy retrievalPolicy = new RetrievalPolicy();
          retrievalPolicy.setPolicyValue(1);

          // Get a reference to the foundation server service
          final ServerInterface serverServices = userContext.getAuthServer();
          
          // This check sits inside the try block, so a null name raises an IllegalStateException
          // that the catch below wraps. Callers therefore only ever see ServerConnectionException.
          if (workspaceServerName == null)
              throw new IllegalStateException(
                      RB.getStringResource(
                          "ServerConnection.optimizer.getSASConnection.IllegalStateException.txt"));
         
          
          // The search matches the Name attribute against the requested server name, limited to
          // LogicalServer entries using the omi protocol.
          final Filter filter =
              new Filter( "Name", 0, workspaceServerName);
          filter.setType("LogicalServer");
          filter.addProtocol("omi");
          
          // Find the SAS server using the filter defined earlier
          final List results =
              serverServices.getFoundationRepository().search(filter);

          
          // An empty search result is reported with its own ServerConnectionException, built
          // directly rather than by wrapping another exception.
          if (results.isEmpty()){
              throw new ServerConnectionException(RB.getStringResource(
              "ServerConnection.optimizer.getSASConnection.ServerConnectionException.txt")+workspaceServerName);
          
          }

          // Since the filter is very specific, the first result in the list
          // should be the one we are looking for
          final LogicalServerInterface logicalServerInterface =
              (LogicalServerInterface) results.get(0);

          // Get the repository entity wrapped up by logicalServerInterface.
          final LogicalServer logicalServer =
              (LogicalServer) logicalServerInterface.getRepositoryEntity();
          
          // Kept in the field so that close() can release it later. If this call throws, the field
          // stays null because close() already cleared it.
          _connection = connectionRecycler.getWorkspaceConnection(logicalServer,
                userContext, retrievalPolicy);

      } catch (IllegalStateException e) {
              throw new ServerConnectionException(e, RB.getStringResource(
              "ServerConnection.optimizer.getSASConnection.ServerConnectionException.txt")+workspaceServerName);
      } catch (RemoteException e) {
              throw new ServerConnectionException(e, RB.getStringResource(
              "ServerConnection.optimizer.getSASConnection.ServerConnectionException.txt")+workspaceServerName);
      } catch (ServiceException e) {
              throw new ServerConnectionException(e, RB.getStringResource(
              "ServerConnection.optimizer.getSASConnection.ServerConnectionException.txt")+workspaceServerName);
      } catch (GenericError e) {
              throw new ServerConnectionException(e, RB.getStringResource(
              "ServerConnection.optimizer.getSASConnection.ServerConnectionException.txt")+workspaceServerName);
      } catch (ConnectionFactoryException e) {
              throw new ServerConnectionException(e, RB.getStringResource(
              "ServerConnection.optimizer.getSASConnection.ServerConnectionException.txt")+workspaceServerName);
      }

      // Returns the same instance that is stored in _connection.
      return _connection;
  }

  /**
   * Does nothing when no connection is held. After a successful getSASConnection() it closes the
   * connection and then asks the recycler to close all connections for the saved session context.
   */
  protected void close() {
      if (_connection != null) {
          _connection.close();
          // Cleared before the recycler call, so a second close() is a no-op even when the
          // recycler step below fails.
          _connection = null;
          // Recycler failures are only logged as warnings, so close() never throws these
          // exceptions to its caller.
          try {
            ConnectionRecycler.getInstance(_sessionContext).closeConnections(_sessionContext);
        } catch (IllegalStateException e) {
          Logger.warn(RB.getStringResource("ServerConnection.close.IllegalStateException.txt"), e);
        } catch (RemoteException e) {
          Logger.warn(RB.getStringResource("ServerConnection.close.RemoteException.txt"), e);
        }
      }

  }

}

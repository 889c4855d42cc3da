// Stand-in for the metadata server, on this machine and in this process. Its host and port come
// from the settings ralnoro.metadata.host (default localhost) and ralnoro.metadata.port (default
// 8561); its repository name, users and logical servers from a data file, the file named by the
// setting ralnoro.metadata.data or else metadata-server.properties beside this class:
// "repository=<name>", "user.<id>=<password>", "logicalServer.<name>=<protocol>".
package com.ralnoro.metadata.remote;

import com.ralnoro.services.information.FoundationRepository;
import com.ralnoro.services.information.ServerInterface;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

public class MetadataServer implements ServerInterface
{
  private final Properties data;
  private final List logicalServers = new ArrayList();

  private MetadataServer(Properties data)
  {
    this.data = data;
    for (Iterator it = new TreeSet(data.stringPropertyNames()).iterator(); it.hasNext();)
    {
      String key = (String) it.next();
      if (key.startsWith("logicalServer."))
        logicalServers.add(new LogicalServer(key.substring("logicalServer.".length()), data.getProperty(key)));
    }
  }

  /** Connects to the repository of the server at host:port; any other address or repository is refused. */
  public static MetadataServer connect(String host, String port, String repository) throws RemoteException
  {
    String address = "omi://" + host + ":" + port;
    if (!System.getProperty("ralnoro.metadata.host", "localhost").equalsIgnoreCase(host)
        || !System.getProperty("ralnoro.metadata.port", "8561").equals(port))
      throw new ConnectException("No metadata server at " + address);
    Properties data = new Properties();
    String file = System.getProperty("ralnoro.metadata.data");
    try (InputStream in = file != null ? new FileInputStream(file) : MetadataServer.class.getResourceAsStream("metadata-server.properties"))
    {
      data.load(in);
    }
    catch (IOException e)
    {
      throw new RemoteException("Unable to read the metadata server data", e);
    }
    if (!data.getProperty("repository", "").equals(repository))
      throw new RemoteException("No repository " + repository + " at " + address);
    return new MetadataServer(data);
  }

  public boolean hasUser(String userId)
  {
    return userId != null && data.containsKey("user." + userId);
  }

  public boolean checkPassword(String userId, String password)
  {
    return hasUser(userId) && data.getProperty("user." + userId).equals(password);
  }

  public FoundationRepository getFoundationRepository()
  {
    return new FoundationRepository(logicalServers);
  }
}

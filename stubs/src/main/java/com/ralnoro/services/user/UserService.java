// Stand-in for the platform user service: logs users on with JAAS, through the "PFS" entry of
// the deployment environment's login configuration or else of the login configuration file the
// system property java.security.auth.login.config names (read at each logon).
package com.ralnoro.services.user;

import com.ralnoro.metadata.remote.MetadataServer;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.Environment;

import java.io.File;
import java.security.URIParameter;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

public class UserService implements UserServiceInterface
{
  private final MetadataServer server;
  private final Environment environment;

  public UserService(MetadataServer server, Environment environment)
  {
    this.server = server;
    this.environment = environment;
  }

  public UserContextInterface newUser(final String userId, final String password, String domain) throws UserInitializationException, ServiceException
  {
    UserContext user = new UserContext(userId);
    try
    {
      new LoginContext("PFS", new Subject(), callbacks -> {
        for (Callback callback : callbacks)
        {
          if (callback instanceof NameCallback)
            ((NameCallback) callback).setName(userId);
          else if (callback instanceof PasswordCallback)
            ((PasswordCallback) callback).setPassword(password == null ? null : password.toCharArray());
          else
            throw new UnsupportedCallbackException(callback);
        }
      }, configuration()).login();
    }
    catch (LoginException e)
    {
      throw new UserInitializationException(new Exception[] { e }, user);
    }
    user.setAuthServer(server);
    return user;
  }

  private Configuration configuration() throws ServiceException
  {
    final AppConfigurationEntry[] entries = environment == null ? null : environment.getAppConfigurationEntry();
    if (entries != null)
      return new Configuration()
      {
        public AppConfigurationEntry[] getAppConfigurationEntry(String name)
        {
          return entries;
        }
      };
    String file = System.getProperty("java.security.auth.login.config");
    try
    {
      return Configuration.getInstance("JavaLoginConfig", new URIParameter(new File(file).toURI()));
    }
    catch (Exception e)
    {
      throw new ServiceException("Unable to read the login configuration " + file + ": " + e.getMessage());
    }
  }
}

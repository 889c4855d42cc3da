// Stand-in for the platform's JAAS login module: checks the user id and password with the
// metadata server named by the options host, port and repository.
package com.ralnoro.services.security.login;

import com.ralnoro.metadata.remote.MetadataServer;

import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

public class MetadataServerLoginModule implements LoginModule
{
  protected Map options;
  private CallbackHandler handler;

  public void initialize(Subject subject, CallbackHandler handler, Map sharedState, Map options)
  {
    this.handler = handler;
    this.options = options;
  }

  public boolean login() throws LoginException
  {
    NameCallback name = new NameCallback("user");
    PasswordCallback password = new PasswordCallback("password", false);
    try
    {
      handler.handle(new Callback[] { name, password });
      MetadataServer server = MetadataServer.connect((String) options.get("host"), (String) options.get("port"), (String) options.get("repository"));
      if (!accepts(server, name.getName(), password.getPassword() == null ? null : new String(password.getPassword())))
        throw new FailedLoginException("The metadata server refused the user " + name.getName());
    }
    catch (LoginException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw (LoginException) new LoginException(e.getMessage()).initCause(e);
    }
    return true;
  }

  protected boolean accepts(MetadataServer server, String userId, String password)
  {
    return server.checkPassword(userId, password);
  }

  public boolean commit()
  {
    return true;
  }

  public boolean abort()
  {
    return true;
  }

  public boolean logout()
  {
    return true;
  }
}

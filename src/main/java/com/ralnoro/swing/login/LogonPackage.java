package com.ralnoro.swing.login;

import com.ralnoro.svcs.environment.Environment;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;
import com.ralnoro.swing.login.session.LogonSessionHandler;
import com.ralnoro.swing.login.svcload.ServiceLoaderInterface;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The result of a logon: its status and, when it succeeded, the session's client, service loader,
 * context and keep-alive managers.
 */
public class LogonPackage
{
   private static final Logger logger = Logger.getLogger(LogonPackage.class);

   /**
    * The user a session belongs to.
    */
   public static class User
   {
      public final String name;
      public final boolean isPublic;

      public User(String name, boolean isPublic)
      {
         this.name = name;
         this.isPublic = isPublic;
      }
   }

   public LogonStatus status;
   public Environment environment;
   public ApplicationContext applicationContext;
   public AuthenticationClient authenticationClient;
   public ServiceLoaderInterface serviceLoader;
   public LogonSessionHandler sessionHandler;
   public User user;

   public StatefulServiceKeepAliveManager susKeepAliveManager;
   public IWAAdaptiveKeepAliveManager iwaKeepAliveManager;
   public AuthenticationClientKeepAliveManager authKeepAliveManager;

   private boolean closeApplicationContextOnDispose = true;
   private boolean clearHoldersOnDispose = false;
   private boolean holdersSet = false;
   private boolean disposed = false;

   public LogonPackage(LogonStatus status, Environment environment, ApplicationContext applicationContext, AuthenticationClient authenticationClient, ServiceLoaderInterface serviceLoader, LogonSessionHandler sessionHandler, User user)
   {
      this.status = status;
      this.environment = environment;
      this.applicationContext = applicationContext;
      this.authenticationClient = authenticationClient;
      this.serviceLoader = serviceLoader;
      this.sessionHandler = sessionHandler;
      this.user = user;
   }

   /**
    * Called by the manager once it has put this package's client into the holders.
    */
   public void afterHoldersSet()
   {
      holdersSet = true;
   }

   public void setCloseApplicationContextOnDispose(boolean close)
   {
      closeApplicationContextOnDispose = close;
   }

   public void setClearHoldersOnDispose(boolean clear)
   {
      clearHoldersOnDispose = clear;
   }

   public boolean isDisposed()
   {
      return disposed;
   }

   /**
    * Stops the keep-alive managers, logs the user off, clears the authentication client holder
    * (where asked, and only while it still holds this package's client) and closes the context
    * (where asked). A second call does nothing.
    */
   public synchronized void dispose()
   {
      if (disposed)
         return;
      disposed = true;

      if (susKeepAliveManager != null)
         susKeepAliveManager.destroy();
      if (iwaKeepAliveManager != null)
         iwaKeepAliveManager.destroy();
      if (authKeepAliveManager != null)
         authKeepAliveManager.destroy();

      if (sessionHandler != null && authenticationClient != null)
      {
         try
         {
            sessionHandler.logoff(authenticationClient);
         }
         catch (RuntimeException ex)
         {
            logger.warn("Log-off failed", ex);
         }
      }

      if (clearHoldersOnDispose && holdersSet && AuthenticationClientHolder.get() == authenticationClient)
         AuthenticationClientHolder.set(null);

      if (closeApplicationContextOnDispose && applicationContext instanceof ConfigurableApplicationContext)
         ((ConfigurableApplicationContext) applicationContext).close();
   }
}

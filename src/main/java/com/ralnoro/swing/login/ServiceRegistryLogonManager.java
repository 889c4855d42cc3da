package com.ralnoro.swing.login;

import com.ralnoro.svcs.security.authentication.client.LogonFailureException;
import com.ralnoro.swing.login.session.BasicLogonSessionHandler;
import com.ralnoro.swing.login.session.LogonSessionHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A derivation of <code>RegistryURLLogonManager</code> whose fireLogon() method
 * returns a <code>LogonPackage</code> containing the SAS Cluster
 * Server logon context. The URL for the desired SAS Cluster Server instance is
 * obtained via a <code>ServiceRegistryURL</code> supplied through the constructor.
 * Custom <code>LogonManager</code> implementations should derive directly from
 * <code>RegistryURLLogonManager</code> where deeper capabilities are required.
 */
public class ServiceRegistryLogonManager extends RegistryURLLogonManager
{
   private static final Logger logger = LogManager.getLogger(ServiceRegistryLogonManager.class);
   private final String serviceRegistryURL;
   public ServiceRegistryLogonManager(String serviceRegistryURL)
   {
      this.serviceRegistryURL = serviceRegistryURL;
   }

   /**
    * Once pkg is set, later calls return it and do not log on again.
    */
   public LogonPackage fireLogon(LogonSessionHandler sessionHandler)
   {
      if(pkg != null)
      {
         return pkg;
      }
      initPreLoginHolders();
      try
      {
         // This local pkg shadows the field of the same name.
         LogonPackage pkg = savePackage(LogonUtil.logon(serviceRegistryURL, sessionHandler, getEffectiveContextFactory(), refClass));
         pkg.setClearHoldersOnDispose(holderManagementEnabled);
         return pkg;
      }
      catch(LogonFailureException ex)
      {
         logger.debug("Logon exception caught.", ex);
         // An authentication failure is returned as a package with AUTHENTICATION_FAILED status,
         // not thrown. Any other failure is wrapped in an IllegalStateException.
         return savePackage(new LogonPackage(LogonStatus.AUTHENTICATION_FAILED, null, null, null, null, null, null));
      }
      catch(Throwable t)
      {
         logger.debug("Exception caught.", t);
         throw new IllegalStateException(t);
      }
   }

   /**
    * Wraps the credentials in a BasicLogonSessionHandler and delegates to the handler-based
    * overload.
    */
   public LogonPackage fireLogon(String username, String password)
   {
      BasicLogonSessionHandler sessionHandler = new BasicLogonSessionHandler(username, password);
      return fireLogon(sessionHandler);
   }
}

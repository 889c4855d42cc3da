package com.ralnoro.swing.login;

import com.ralnoro.framework.commons.holders.ClientApplicationNameHolder;
import com.ralnoro.svcs.cluster.client.SessionUtilityServiceInterface;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;
import com.ralnoro.svcs.security.iwa.client.NegotiateAuthenticationClient;

import org.apache.log4j.Logger;

/**
 * Base class for login managers.
 */
public abstract class LogonManager 
{
   private static final Logger logger = Logger.getLogger(LogonManager.class);
   
   /**
    * Used as the fallback application name, and its class loader backs the proxy factory.
    */
   protected Class<?> refClass = LogonManager.class;
   protected LogonPackage pkg = null;
   
   protected LoginProxyFactory proxyFactory = LoginProxyFactory.getDefaultInstance();
   
   /**
    * A value of zero or less means no keep-alive is wanted.
    */
   protected int authKeepAliveMins = 0;
   protected int susKeepAliveMins = 0;
   
   protected boolean holderManagementEnabled = false;
   protected String holderStrategy = "MODE_GLOBAL";
   protected String applicationName = LogonManager.class.getSimpleName();
   
   /**
    * Queries the logon manager to determine the desired client keep-alive period
    * for the authentication service. 
    * <p>
    * If the return value is zero or less, this indicates to a login manager that there is no 
    * desired keep-alive period. 
    * 
    * @return the keep-alive period, in minutes (or a negative number or 0 to indicate no desired period)
    */
   public int getAuthenticationKeepAlivePeriod() {
      return authKeepAliveMins;
   }
  
   /**
    * Sets the desired keep-alive period for client-side keep-alive messages to the authentication
    * service.
    * 
    * @param keepalivePeriod the desired keep-alive period (in minutes)
    */
   public void setAuthenticationKeepAlivePeriod(int keepalivePeriod) {
      this.authKeepAliveMins = keepalivePeriod;
   }
   
   /**
    * Queries the logon manager to determine the desired client keep-alive period
    * for stateful services.
    * <p>
    * If the return value is zero or less, this indicates to a login manager that there is no 
    * desired keep-alive period.
    * 
    * @return the keep-alive period, in minutes (or a negative number or 0 to indicate no desired period)
    */
   public int getStatefulServiceKeepAlivePeriod() {
      return susKeepAliveMins;
   }
   
   /**
    * Sets the desired keep-alive period for stateful services.
    * 
    * @param keepalivePeriod the desired keep-alive period (in minutes)
    */
   public void setStatefulServiceKeepAlivePeriod(int keepalivePeriod) {
      this.susKeepAliveMins = keepalivePeriod;
   }
   
   /**
    * A log-in manager calls this to encapsulate the <code>LogonPackage</code>
    * produced by the specific log-in mechanism it implements.
    * <p>
    * If a different package is already stored, it is disposed. Then the new
    * package is stored for future retrieval.
    * <p>
    * If the new value is non-null, the post-login holders and the keep-alive
    * managers are set up.
    * 
    * @param p the new package to encapsulate 
    * @return the stored package
    */
   protected final LogonPackage savePackage(LogonPackage p)
   {
      // Passing the stored instance again returns it without disposing or re-initialising it. A
      // different package, including null, disposes the old one first.
      if (pkg != null)
      {
         if (pkg == p)
            return pkg;
   
         pkg.dispose();
         pkg = null;
      }
   
      pkg = p;

      if (p != null)
      {
         // Holders are set before any keep-alive manager is created, so afterHoldersSet runs
         // first.
         initPostLoginHolders();    // Set auth client holder if requested
         initKeepAliveManager();    // Set up keep-alive manager
      }
      return p;
   }
   
   /**
    * Should be implemented by all subclasses to create proxies to stateful service 
    * interfaces (where requested) to be kept alive by the keep-alive manager. 
    * Creation of these proxies should be accomplished through the use of 
    * {@link LoginProxyFactory}.
    * 
    * @return the set of stateful service proxies to be kept alive by the keep-alive manager
    */
   protected abstract SessionUtilityServiceInterface[] createServiceKeepAliveProxies();
   
   /**
    * Enables client-initiated stateful service, authentication client and IWA ticket keep-alive operations.
    */
   protected final void initKeepAliveManager()
   {
      // Do not start keep-alive operations if no successful pkg is available
      if (pkg.status != LogonStatus.OK)
      {
         // pkg must be non-null here, because its status is read before anything else.
         return;
      }
      
      int authPeriodMins = authKeepAliveMins;
      int susPeriodMins = susKeepAliveMins;
      // Proxies are created even if policy later discards them. The result must be non-null,
      // because its length is read.
      SessionUtilityServiceInterface[] susProxies = createServiceKeepAliveProxies();
      
      boolean authKeepaliveRequested = (authPeriodMins > 0);
      boolean susKeepaliveRequested = (susPeriodMins > 0 && susProxies.length > 0);
      
      // Do not start authentication or stateful service keep-alive operations if site policy blocks them
      boolean keepalivesAllowed = LogonUtil.getPolicySetting(pkg, "Policy.AllowServiceKeepAlives");
      // Policy forces both periods to 0 and drops all proxies, but both managers are still created
      // below.
      if (!keepalivesAllowed && (authKeepaliveRequested || susKeepaliveRequested))
      {
         logger.warn("Request for keep-alives cannot be honored -- site policy forbids this action");
         authKeepaliveRequested = false; 
         susKeepaliveRequested = false;
         authPeriodMins = 0;
         susPeriodMins = 0;
         susProxies = new SessionUtilityServiceInterface[0];
      }
      
      // The stateful service keep-alive manager always exists, regardless of whether the desired keep-alive period is set
      pkg.susKeepAliveManager = new StatefulServiceKeepAliveManager(susProxies, susPeriodMins);
      
      // IWA keep-alive only initiated if IWA is present
      if (pkg.authenticationClient instanceof NegotiateAuthenticationClient)
      {
         // The IWA manager ignores the policy setting and both periods. Only the client type
         // decides whether it is created.
         pkg.iwaKeepAliveManager = new IWAAdaptiveKeepAliveManager((NegotiateAuthenticationClient)pkg.authenticationClient);
      }
      
      // Authentication client keep-alive manager always exists, regardless of whether the desired keep-alive period is set
      pkg.authKeepAliveManager = new AuthenticationClientKeepAliveManager(authPeriodMins, pkg.authenticationClient);
   }
   
   /**
    * Sets the application name holder value (if holder management is enabled).
    */
   protected final void initPreLoginHolders()
   {
      // Does nothing unless holder management is enabled.
      if (!holderManagementEnabled)
      {
         return;
      }
      
      logger.info("Configuring pre-login holders...");
      
      // Fall back to the reference class name when no application name is set
      String appName = this.applicationName;
      // Only null falls back. The default is the simple class name, and an empty name is used as
      // is.
      if (appName == null)
      {
         appName = refClass.getName();
      }
      logger.info("Using application name: " + appName);
      
      // A null strategy leaves the holder's current strategy unchanged.
      if (this.holderStrategy != null)
      {
         ClientApplicationNameHolder.setStrategyName(holderStrategy);   
      }
      ClientApplicationNameHolder.set(appName);
   }

   /**
    * Sets the authentication client holder value (if the log-on succeeded and holder
    * management is enabled).
    */
   protected final void initPostLoginHolders()
   {
      // Do not initialize holders if no successful pkg is available
      if (pkg.status != LogonStatus.OK)
      {
         // pkg must be non-null, because its status is read first.
         return;
      }
      
      if (!holderManagementEnabled)
      {
         return;
      }
      
      logger.info("Configuring post-login holders...");
      if (this.holderStrategy != null)
      {
         AuthenticationClientHolder.setStrategyName(holderStrategy);   
      }
      
      AuthenticationClientHolder.set(pkg.authenticationClient);
      pkg.afterHoldersSet();
   }

   public LogonPackage getLogonPackage()
   {
      return pkg;
   }
   
   public LoginProxyFactory getProxyFactory()
   {
      return proxyFactory;
   }

   public void setReferenceClass(Class<?> cl)
   {
      // Passing the current class keeps the existing factory. Null restores both defaults, and any
      // other class gets a new factory on its own class loader.
      if (cl == refClass)
         return;
      
      if (cl == null)
      {
         refClass = LogonManager.class;
         proxyFactory = LoginProxyFactory.getDefaultInstance();
      }
      else
      {
         refClass = cl;
         proxyFactory = new LoginProxyFactory(cl.getClassLoader());
      }
   }
   
   public boolean isHolderManagementEnabled()
   {
      return holderManagementEnabled;
   }

   public void setHolderManagementEnabled(boolean enabled)
   {
      holderManagementEnabled = enabled;
   }
   
   public String getHolderStrategy()
   {
      return holderStrategy;
   }

   public void setHolderStrategy(String holderStrategy)
   {
      this.holderStrategy = holderStrategy;
   }

   public String getApplicationName()
   {
      return applicationName;
   }

   public void setApplicationName(String applicationName)
   {
      this.applicationName = applicationName;
   }
}

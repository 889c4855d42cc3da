package com.ralnoro.swing.login;

import com.ralnoro.svcs.cluster.client.SessionUtilityServiceInterface;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.swing.login.context.ServiceRegistryContextFactoryInterface;
import com.ralnoro.swing.login.context.SimpleServiceRegistryContextFactory;

import java.util.HashSet;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * An abstract derivation of <code>LogonManager</code> providing common support
 * for interacting with the SAS Cluster Server. Custom <code>LogonManager</code>
 * implementations can derive from this class without duplicating logic for
 * interacting with the SAS Cluster Server.
 *
 * This class also supports detection of the Cluster Server URL via context factory
 * configuration. See the method <code>setContextFactory</code> and the class
 * <code>ServiceRegistryContextFactoryInterface</code> for more information.
 *
 * This class also supports configuration of a list of one or more SAS Cluster
 * Server application names for periodic calls to <code>sessionCheck</code> to
 * monitor the health of stateful services in a multi-tiered environment. Refer
 * to the following Java Doc references for more information:
 * <ul>
 * <li> <code>LogonManager.setStatefulServiceKeepAliveMinutes</code>
 * <li> <code>RegistryURLLogonManager.addStatefulServiceKeepAliveTarget</code>
 * </ul>
 */
public abstract class RegistryURLLogonManager extends LogonManager
{
   private static final Logger logger = LogManager.getLogger(RegistryURLLogonManager.class);
   /**
    * Read once when the class loads, so setting the system property later has no effect. When it
    * is set, it takes precedence over any factory passed to setContextFactory.
    */
   private static final String OVERRIDE_CONTEXT_FACTORY_CONFIG = System.getProperty("sas.jcl.debug.context.factory.config.path");
   static
   {
      // Logged once per class load, and only when the override is present.
      if(logger.isInfoEnabled() && OVERRIDE_CONTEXT_FACTORY_CONFIG != null)
         logger.info("Overriding configured context factory in favor of the configuration at " + OVERRIDE_CONTEXT_FACTORY_CONFIG);
   }

   /**
    * The <code>ServiceRegistryContextFactoryInterface</code> instance used
    * to detect the running SAS Cluster URL. This can be <code>null</code>,
    * in which case other methods will be used to detect the URL.
    */
   protected ServiceRegistryContextFactoryInterface contextFactory = null;

   /**
    * A set of application names for SAS Cluster Server registered stateful services
    * for which keep-alive calls will be made automatically during authenticated
    * sessions. An empty set of names will result in no keep-alive calls.
    */
   protected HashSet<String> susApplicationNames = new HashSet<String>();

   /**
    * Adds an application name for a SAS Cluster Server registered stateful
    * service for which keep-alive calls will be made automatically during
    * authenticated sessions. This method has no effect on resource's which
    * are already being monitored.
    *
    * @param registrationName The application name of the SAS Cluster Server
    * stateful service to monitor, i.e. "Stored Process Server".
    */
   public void addStatefulServiceKeepAliveTarget(String registrationName)
   {
      // The set is read only when keep-alive proxies are created, so additions take effect at the
      // next proxy creation. Adding a name already present is a no-op.
      susApplicationNames.add(registrationName);
   }

   /**
    * Removes an application name for a SAS Cluster Server registered stateful
    * service for which keep-alive calls will no longer made.
    *
    * @param registrationName The application name of the SAS Cluster Server
    * stateful service for which monitoring should be stopped.
    * @return <code>true</code> if monitoring for the given resource was
    * successfully stopped; <code>false</code> is returned if the resource
    * was not being monitored.
    */
   public boolean removeStatefulServiceKeepAliveTarget(String registrationName)
   {
      return susApplicationNames.remove(registrationName);
   }

   /**
    * Removes all application names of SAS Cluster Server registered stateful
    * services for which keep-alive calls will no longer made.
    */
   public void removeAllStatefulServiceKeepAliveTargets()
   {
      susApplicationNames.clear();
   }

   /**
    * Gets a copy of the application names of SAS Cluster Server registered stateful
    * services for which keep-alive calls will be made.
    *
    * @return A copy of the application names of SAS Cluster Server stateful services
    * currently being monitored.
    */
   public Set<String> getStatefulServiceKeepAliveTargets()
   {
      // A new set is returned, so changes the caller makes to it do not alter the monitored names.
      return new HashSet<String>(susApplicationNames);
   }

   /**
    * Sets the <code>ServiceRegistryContextFactoryInterface</code> instance used
    * to detect the running Cluster Server URL. If this method is not called,
    * or if <code>null</code> is passed, then another method will be used to
    * detect the Cluster Server URL.
    */
   public void setContextFactory(ServiceRegistryContextFactoryInterface factory)
   {
      contextFactory = factory;
   }

   /**
    * The override configuration wins over contextFactory, and a new factory is built on every
    * call. The XML flag comes from a case-insensitive suffix test, so "env.XML" counts as XML and
    * "env.xml.bak" does not. Without the override, the result is contextFactory, which may be
    * null.
    */
   protected ServiceRegistryContextFactoryInterface getEffectiveContextFactory()
   {
      if(OVERRIDE_CONTEXT_FACTORY_CONFIG != null)
         return new SimpleServiceRegistryContextFactory(new String[] { OVERRIDE_CONTEXT_FACTORY_CONFIG }, false, OVERRIDE_CONTEXT_FACTORY_CONFIG.toLowerCase().endsWith(".xml"), "com.ralnoro.swing.login.registry.url", refClass, "$");
      return contextFactory;
   }

   @Override
   protected SessionUtilityServiceInterface[] createServiceKeepAliveProxies()
   {
      // Proxies are built only when the keep-alive period is positive and at least one name is
      // registered. Otherwise an empty array is returned, never null.
      if(susKeepAliveMins > 0 && !susApplicationNames.isEmpty())
      {
         LoginProxyFactory factory = new LoginProxyFactory(pkg.applicationContext, refClass.getClassLoader());
         // The names are copied into an array here. Later calls to add or remove names do not
         // change proxies that already exist.
         return factory.newSessionUtilityServiceRegistrationProxies(pkg.serviceLoader.loadService(ConfigurationServiceInterface.class), susApplicationNames.toArray(new String[0]), null);
      }
      return new SessionUtilityServiceInterface[0];
   }
}

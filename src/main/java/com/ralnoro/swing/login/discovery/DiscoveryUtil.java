/*
 * Shared support for environment URL discovery: a lenient string-to-URL conversion used by the
 * discovery classes, and a default delegate that combines Java system properties, an environment
 * variable and the sassw.config file.
 */
package com.ralnoro.swing.login.discovery;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class DiscoveryUtil
{
   private static final Logger logger = LogManager.getLogger(DiscoveryUtil.class);

   public static final String[] DEFAULT_DISCOVERY_SYSTEM_PROPERTIES = new String[] { "sas.env.definition.location", "env.definition.location" };
   public static final String[] DEFAULT_DISCOVERY_ENVIRONMENT_VARIABLES = new String[] { "SAS_ENV_DEFINITION_LOCATION" };

   /**
    * Built once when the class loads; getDefaultDiscoveryDelegate hands every caller this same
    * instance.
    */
   private static final EnvironmentDiscoveryInterface DEFAULT_DISCOVERY =
      new CombinationDiscovery
      (
         new SystemPropertyDiscovery(DEFAULT_DISCOVERY_SYSTEM_PROPERTIES),
         new EnvironmentVariableDiscovery(DEFAULT_DISCOVERY_ENVIRONMENT_VARIABLES),
         new SASSWConfigDiscovery()
      );

   /**
    * Maps both null and malformed input to null, so callers only need a null check; for example
    * "not a url" yields null plus a debug message.
    */
   protected static URL filterURL(String s)
   {
      try
      {
         return (s == null) ? null : new URL(s);
      }
      catch(MalformedURLException ex)
      {
         logger.debug("Encountered malformed URL [" + s + "]");
         return null;
      }
   }

   /**
    * Returns the default implementation of an
    * <code>EnvironmentDiscoveryInterface</code>.
    *
    * @return the default <code>EnvironmentDiscoveryInterface</code>.
    * @see EnvironmentDiscoveryInterface
    */
   public static EnvironmentDiscoveryInterface getDefaultDiscoveryDelegate()
   {
      return DEFAULT_DISCOVERY;
   }
}

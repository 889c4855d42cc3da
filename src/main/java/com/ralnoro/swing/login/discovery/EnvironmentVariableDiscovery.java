package com.ralnoro.swing.login.discovery;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <code>EnvironmentDiscoveryInterface</code> implementation that examines
 * environment variables, in the order provided, for the presence of a URL.
 */
public class EnvironmentVariableDiscovery implements EnvironmentDiscoveryInterface
{
   private static final Logger logger = LogManager.getLogger(EnvironmentVariableDiscovery.class);

   private String[] keys;

   /**
    * Create an <code>EnvironmentVariableDiscovery</code> with the given
    * keys.
    */
   public EnvironmentVariableDiscovery(String[] keys)
   {
      this.keys = keys;
   }

   /**
    * URLs are appended to the given list, or to a new one when it is null. They are added in key
    * order, and unset or malformed variables are skipped.
    */
   public List<URL> getEnvironmentURLs(List<URL> list)
   {
      if(list == null)
         list = new ArrayList<URL>();
      for(String k: keys)
      {
         logger.debug("Checking environment variable [" + k + "]");
         URL value = DiscoveryUtil.filterURL(System.getenv(k));
         if(value != null)
         {
            logger.debug("  found URL [" + value + "]");
            list.add(value);
         }
      }
      return list;
   }
}

package com.ralnoro.swing.login.discovery;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <code>EnvironmentDiscoveryInterface</code> implementation that examines
 * Java system properties, in the order provided, for the presence of a URL.
 */
public class SystemPropertyDiscovery implements EnvironmentDiscoveryInterface
{
   private static final Logger logger = LogManager.getLogger(SystemPropertyDiscovery.class);

   private String[] keys;

   /**
    * Create an <code>SystemPropertyDiscovery</code> with the given keys.
    */
   public SystemPropertyDiscovery(String[] keys)
   {
      this.keys = keys;
   }

   /**
    * URLs are appended to the given list, or to a new one when it is null. They are added in the
    * order of the keys given.
    */
   public List<URL> getEnvironmentURLs(List<URL> list)
   {
      if(list == null)
         list = new ArrayList<URL>();
      for(String k: keys)
      {
         logger.debug("Checking system property [" + k + "]");
         // An unset property yields null here and is skipped, as is a malformed URL.
         URL value = DiscoveryUtil.filterURL(System.getProperty(k));
         if(value != null)
         {
            logger.debug("  found URL [" + value + "]");
            list.add(value);
         }
      }
      return list;
   }
}

package com.ralnoro.swing.login.discovery;

import java.net.URL;
import java.util.List;

/**
 * Finds the URLs of environment definitions.
 */
public interface EnvironmentDiscoveryInterface
{
   /**
    * Adds the URLs found to the list (a new one where null is given) and returns it.
    */
   public List<URL> getEnvironmentURLs(List<URL> list);
}

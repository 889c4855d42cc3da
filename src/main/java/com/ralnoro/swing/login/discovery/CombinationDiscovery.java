package com.ralnoro.swing.login.discovery;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks each delegate in turn, so the URLs come in the delegates' order.
 */
public class CombinationDiscovery implements EnvironmentDiscoveryInterface
{
   private EnvironmentDiscoveryInterface[] delegates;

   public CombinationDiscovery(EnvironmentDiscoveryInterface... delegates)
   {
      this.delegates = delegates;
   }

   public List<URL> getEnvironmentURLs(List<URL> list)
   {
      if(list == null)
         list = new ArrayList<URL>();
      for(EnvironmentDiscoveryInterface d: delegates)
         list = d.getEnvironmentURLs(list);
      return list;
   }
}

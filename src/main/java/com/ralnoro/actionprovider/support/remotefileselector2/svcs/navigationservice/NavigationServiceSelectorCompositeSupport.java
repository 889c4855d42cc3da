package com.ralnoro.actionprovider.support.remotefileselector2.svcs.navigationservice;

import com.ralnoro.actionprovider.support.BaseSwingActionProviderCompositeSupport;

/**
 * Convenience composite support class that lists the supported actions.
 *
 */
public class NavigationServiceSelectorCompositeSupport extends BaseSwingActionProviderCompositeSupport 
{
  /**
   * Constructor
   *
   * @param actionClass The default specific BaseAction extension to use when creating BaseActions 
   *                    in this class.
   */
  public NavigationServiceSelectorCompositeSupport(Class actionClass) 
  {
    super(actionClass);
  }
    
  /**
   * Create instances of the classes supplied by this ActionProviderSupport:
   * the toolbar/filter support and the table view support.
   */
  protected void addSupportClassInstances() 
  {
      // Supports are named by fully qualified class name in plain strings, so moving or renaming
      // either class must be mirrored here; the compiler does not check these names.
      addSupport("com.ralnoro.actionprovider.support.remotefileselector2.svcs.navigationservice.SwingNavigationRemoteFileSelectorSupport");
      addSupport("com.ralnoro.actionprovider.support.remotefileselector2.svcs.navigationservice.NavigationServiceSelectorTableViewSupport");
  }
}

// Stand-in for the platform services' deployment environment: the login configuration the
// deployed services use instead of the login configuration file.
package com.ralnoro.services.deployment;

import javax.security.auth.login.AppConfigurationEntry;

public class Environment
{
  private AppConfigurationEntry[] appConfigurationEntries;

  public void setAppConfigurationEntry(AppConfigurationEntry[] entries)
  {
    appConfigurationEntries = entries;
  }

  public AppConfigurationEntry[] getAppConfigurationEntry()
  {
    return appConfigurationEntries;
  }
}

// Stand-in for the IOM workspace utilities interface.
package com.ralnoro.iom.SAS;

public interface IUtilities
{
  IHostSystem HostSystem();
}

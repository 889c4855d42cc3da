// Stand-in for the IOM file service's "device not mounted" error.
package com.ralnoro.iom.SAS.IFileService_1_1Package;

public class DeviceNotMounted extends org.omg.CORBA.UserException
{
  public DeviceNotMounted(String device)
  {
    super(device);
  }
}

// Stand-in for the CORBA helper that narrows a file service reference to version 1.1.
package com.ralnoro.iom.SAS;

public final class IFileService_1_1Helper
{
  public static IFileService_1_1 narrow(IFileService service)
  {
    if (service != null && !(service instanceof IFileService_1_1))
      throw new org.omg.CORBA.BAD_PARAM();
    return (IFileService_1_1) service;
  }
}

// Stand-in for the IOM host-system interface. GetInfo element 3 is the host family ("WIN" on Windows).
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;

public interface IHostSystem
{
  void GetInfo(StringSeqHolder info, VariableArray2dOfStringHolder extendedInfo) throws GenericError;

  String DNSName();
}

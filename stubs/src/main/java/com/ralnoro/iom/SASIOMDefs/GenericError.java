// Stand-in for the IOM client's generic server error (a CORBA user exception).
package com.ralnoro.iom.SASIOMDefs;

public class GenericError extends org.omg.CORBA.UserException
{
  public GenericError(String reason)
  {
    super(reason);
  }
}

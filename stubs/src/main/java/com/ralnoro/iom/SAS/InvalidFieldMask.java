// Stand-in for the IOM file service's "invalid field mask" error.
package com.ralnoro.iom.SAS;

public class InvalidFieldMask extends org.omg.CORBA.UserException
{
}

// Stand-in for the IOM client's CORBA holder of a sequence of date-times (see DateConverter).
package com.ralnoro.iom.SASIOMDefs;

public final class DateTimeSeqHolder
{
  public long[] value;
}

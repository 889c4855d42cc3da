// Stand-in for the IOM client's CORBA holder of a string sequence.
package com.ralnoro.iom.SASIOMDefs;

public final class StringSeqHolder
{
  public String[] value;
}

// Stand-in for the IOM client's CORBA holder of a sequence of (32-bit) longs.
package com.ralnoro.iom.SASIOMDefs;

public final class LongSeqHolder
{
  public int[] value;
}

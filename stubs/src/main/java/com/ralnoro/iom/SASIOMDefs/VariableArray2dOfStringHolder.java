// Stand-in for the IOM client's CORBA holder of a two-dimensional string array.
package com.ralnoro.iom.SASIOMDefs;

public final class VariableArray2dOfStringHolder
{
  public String[][] value;
}

// Stand-in for the IOM client's CORBA holder of a TypeCategory sequence.
package com.ralnoro.iom.SAS.IFileServicePackage;

public final class TypeCategorySeqHolder
{
  public TypeCategory[] value;
}

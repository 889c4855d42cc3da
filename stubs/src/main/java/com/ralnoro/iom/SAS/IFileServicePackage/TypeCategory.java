// Stand-in for the IOM file service's entry category.
package com.ralnoro.iom.SAS.IFileServicePackage;

public enum TypeCategory
{
  TypeCategoryFile, TypeCategoryDirectory
}

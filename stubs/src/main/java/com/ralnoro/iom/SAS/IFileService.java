// Stand-in for the IOM file service: list a directory into parallel sequences, split and join names.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SAS.IFileServicePackage.ListFilesMode;
import com.ralnoro.iom.SAS.IFileServicePackage.TypeCategorySeqHolder;
import com.ralnoro.iom.SASIOMDefs.DateTimeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import org.omg.CORBA.StringHolder;

public interface IFileService
{
  void ListFiles(String path, ListFilesMode mode, boolean[] fieldMask, StringHolder listedPath, StringSeqHolder names,
                 StringSeqHolder typeNames, TypeCategorySeqHolder categories, LongSeqHolder sizes,
                 DateTimeSeqHolder modTimes, StringSeqHolder engines) throws GenericError, InvalidFieldMask;

  void SplitName(String path, StringHolder directory, StringHolder name) throws GenericError;

  String FullName(String name, String directory) throws GenericError;
}

// Stand-in for version 1.1 of the IOM file service, which reports an unmounted device.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SAS.IFileServicePackage.ListFilesMode;
import com.ralnoro.iom.SAS.IFileServicePackage.TypeCategorySeqHolder;
import com.ralnoro.iom.SAS.IFileService_1_1Package.DeviceNotMounted;
import com.ralnoro.iom.SASIOMDefs.DateTimeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import org.omg.CORBA.StringHolder;

public interface IFileService_1_1 extends IFileService
{
  void ListFiles_2(String path, ListFilesMode mode, boolean[] fieldMask, StringHolder listedPath, StringSeqHolder names,
                   StringSeqHolder typeNames, TypeCategorySeqHolder categories, LongSeqHolder sizes,
                   DateTimeSeqHolder modTimes, StringSeqHolder engines) throws GenericError, InvalidFieldMask, DeviceNotMounted;
}

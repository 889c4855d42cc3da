// Stand-in for the IOM workspace language service.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;

public interface ILanguageService
{
  void Submit(String code) throws GenericError;
}

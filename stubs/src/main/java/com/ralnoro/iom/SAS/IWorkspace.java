// Stand-in for the IOM workspace server interface (see LocalWorkspace).
package com.ralnoro.iom.SAS;

public interface IWorkspace
{
  IUtilities Utilities();

  ILanguageService LanguageService();

  IFileService FileService();
}

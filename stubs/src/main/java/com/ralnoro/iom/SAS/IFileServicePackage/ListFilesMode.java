// Stand-in for the IOM file service's listing mode: drive roots, the user's home, or a given path.
package com.ralnoro.iom.SAS.IFileServicePackage;

public enum ListFilesMode
{
  ListFilesModeRoot, ListFilesModeUser, ListFilesModePath
}

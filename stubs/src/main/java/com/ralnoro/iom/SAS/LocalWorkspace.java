// Stand-in for an IOM workspace server on this machine: its file service lists real directories
// (the "user" directory is the one given), its host system describes this machine, and its
// language service accepts OPTIONS statements. Date-times are milliseconds since 1970 (see DateConverter).
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SAS.IFileServicePackage.ListFilesMode;
import com.ralnoro.iom.SAS.IFileServicePackage.TypeCategory;
import com.ralnoro.iom.SAS.IFileServicePackage.TypeCategorySeqHolder;
import com.ralnoro.iom.SAS.IFileService_1_1Package.DeviceNotMounted;
import com.ralnoro.iom.SASIOMDefs.DateTimeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.omg.CORBA.StringHolder;

public class LocalWorkspace implements IWorkspace, IUtilities, ILanguageService, IHostSystem, IFileService_1_1
{
  private static final int FIELD_COUNT = 6;

  private final File userDirectory;
  private final Map options = new HashMap();

  public LocalWorkspace(File userDirectory)
  {
    this.userDirectory = userDirectory;
  }

  public IUtilities Utilities() { return this; }

  public ILanguageService LanguageService() { return this; }

  public IFileService FileService() { return this; }

  public IHostSystem HostSystem() { return this; }

  /**
   * This stub accepts only one OPTIONS statement of the form OPTIONS name=value; and records it in
   * the options map under the upper-cased name. Any other code throws GenericError, unlike a real
   * workspace language service, which runs any program it is given.
   */
  public void Submit(String code) throws GenericError
  {
    String statement = code.trim();
    if (!statement.toUpperCase().startsWith("OPTIONS ") || !statement.endsWith(";") || statement.indexOf('=') < 0)
      throw new GenericError("statement not supported: " + code);
    String setting = statement.substring(8, statement.length() - 1).trim();
    options.put(setting.substring(0, setting.indexOf('=')).trim().toUpperCase(), setting.substring(setting.indexOf('=') + 1).trim());
  }

  public void GetInfo(StringSeqHolder info, VariableArray2dOfStringHolder extendedInfo)
  {
    String os = System.getProperty("os.name");
    info.value = new String[] {os, System.getProperty("os.version"), System.getProperty("os.arch"), os.startsWith("Windows") ? "WIN" : "UNIX"};
    extendedInfo.value = new String[0][];
  }

  public String DNSName()
  {
    try
    {
      return InetAddress.getLocalHost().getHostName();
    }
    catch (Exception e)
    {
      return "localhost";
    }
  }

  public void ListFiles(String path, ListFilesMode mode, boolean[] fieldMask, StringHolder listedPath, StringSeqHolder names,
                        StringSeqHolder typeNames, TypeCategorySeqHolder categories, LongSeqHolder sizes,
                        DateTimeSeqHolder modTimes, StringSeqHolder engines) throws GenericError, InvalidFieldMask
  {
    try
    {
      ListFiles_2(path, mode, fieldMask, listedPath, names, typeNames, categories, sizes, modTimes, engines);
    }
    catch (DeviceNotMounted e)
    {
      throw new GenericError(e.getMessage());
    }
  }

  public void ListFiles_2(String path, ListFilesMode mode, boolean[] fieldMask, StringHolder listedPath, StringSeqHolder names,
                          StringSeqHolder typeNames, TypeCategorySeqHolder categories, LongSeqHolder sizes,
                          DateTimeSeqHolder modTimes, StringSeqHolder engines) throws GenericError, InvalidFieldMask, DeviceNotMounted
  {
    if (fieldMask.length != 0 && fieldMask.length != FIELD_COUNT)
      throw new InvalidFieldMask();

    List files = new ArrayList();
    List labels = new ArrayList();
    if (mode == ListFilesMode.ListFilesModeRoot)
    {
      listedPath.value = "";
      for (File root : File.listRoots())
      {
        files.add(root);
        labels.add(root.getPath());
      }
    }
    else
    {
      Path dir = toPath(mode == ListFilesMode.ListFilesModeUser ? userDirectory.getPath() : path, true);
      if (dir.getNameCount() > 0 && !dir.getRoot().resolve(dir.getName(0)).toFile().exists())
        throw new DeviceNotMounted(dir.getRoot().resolve(dir.getName(0)).toString());
      File[] children = dir.toFile().listFiles();
      if (children == null)
        throw new GenericError("cannot list " + dir);
      Arrays.sort(children);
      listedPath.value = dir.toString();
      files.add(dir.toFile());
      labels.add(".");
      if (dir.getParent() != null)
      {
        files.add(dir.getParent().toFile());
        labels.add("..");
      }
      for (File child : children)
      {
        files.add(child);
        labels.add(child.getName());
      }
    }

    int count = files.size();
    names.value = (String[]) labels.toArray(new String[count]);
    typeNames.value = new String[count];
    categories.value = new TypeCategory[count];
    sizes.value = new int[count];
    modTimes.value = new long[count];
    engines.value = new String[count];
    for (int i = 0; i < count; i++)
    {
      File file = (File) files.get(i);
      boolean directory = file.isDirectory();
      String name = file.getName();
      categories.value[i] = directory ? TypeCategory.TypeCategoryDirectory : TypeCategory.TypeCategoryFile;
      typeNames.value[i] = directory ? "Directory" : name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.') + 1) : "File";
      sizes.value[i] = directory ? 0 : (int) Math.min(file.length(), Integer.MAX_VALUE);
      modTimes.value[i] = file.lastModified();
      engines.value[i] = "";
    }
  }

  public void SplitName(String path, StringHolder directory, StringHolder name) throws GenericError
  {
    Path p = toPath(path, false);
    directory.value = p.getParent() == null ? "" : p.getParent().toString();
    name.value = p.getFileName() == null ? "." : p.getFileName().toString();
  }

  public String FullName(String name, String directory) throws GenericError
  {
    return toPath(directory, false).resolve(name).normalize().toString();
  }

  /** A relative path is listed in the user directory; names keep it relative. */
  private Path toPath(String path, boolean listing) throws GenericError
  {
    try
    {
      Path p = Paths.get(path);
      return p.isAbsolute() || !listing ? p : userDirectory.toPath().resolve(p);
    }
    catch (InvalidPathException e)
    {
      throw new GenericError(e.getMessage());
    }
  }
}

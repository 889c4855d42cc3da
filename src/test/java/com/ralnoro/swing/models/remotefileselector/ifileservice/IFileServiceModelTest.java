/*
 * Checks IFileServiceModel listing a temporary folder through a LocalWorkspace: each entry's name,
 * type, size, date, path, icon and drillable flag. It also covers the type filter, splitting and
 * joining paths on the server side, how server errors are reported, and the event fired when the
 * workspace changes.
 */
package com.ralnoro.swing.models.remotefileselector.ifileservice;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.iom.SAS.IFileServicePackage.TypeCategory;
import com.ralnoro.iom.SAS.LocalWorkspace;
import com.ralnoro.swing.models.remotefileselector.RemoteFileMetadataInterface;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IFileServiceModelTest
{
  @TempDir
  Path home;
  IFileServiceModel model;

  @BeforeEach
  void setUp() throws Exception
  {
    Files.createDirectory(home.resolve("sub"));
    Files.write(home.resolve("a.sas"), "data x; run;".getBytes());
    Files.write(home.resolve("b.txt"), "hello".getBytes());
    // A fixed modification time lets the date be compared to the millisecond.
    home.resolve("b.txt").toFile().setLastModified(1600000000000L);
    model = new IFileServiceModel(new LocalWorkspace(home.toFile()));
    model.setFilterValues(new ArrayList(Arrays.asList("*")));
  }

  private static List names(List files)
  {
    List names = new ArrayList();
    for (Object f : files)
      names.add(((RemoteFileMetadataInterface) f).getName());
    return names;
  }

  @Test
  void listsFilesWithTypesSizesAndDatesWithoutDotEntries()
  {
    List files = model.getFiles(home.toString());
    // Only the three created entries come back, in name order, with no "." or ".." entries.
    assertEquals(Arrays.asList("a.sas", "b.txt", "sub"), names(files));
    IFileServiceFileMetadata b = (IFileServiceFileMetadata) files.get(1);
    assertEquals("txt", b.getTypeName());
    // Size in bytes: "hello" is 5 bytes.
    assertEquals(5, b.getSize());
    assertEquals(1600000000000L, b.getModifiedDate().getTime());
    assertEquals(home.toString(), b.getPath());
    assertFalse(b.isDrillable());
    IFileServiceFileMetadata sub = (IFileServiceFileMetadata) files.get(2);
    assertTrue(sub.isDrillable());
    assertEquals(TypeCategory.TypeCategoryDirectory, sub.getCategory());
    assertEquals("Folder", sub.getIcon());
    assertEquals("File", b.getIcon());
    // a blank path lists the user's directory (not Windows here)
    assertEquals(names(files), names(model.getFiles("")));
    assertEquals(home.toString(), model.getDirectoryPath(""));
  }

  @Test
  void typeFilterKeepsMatchingTypesAndDirectories()
  {
    // The upper-case value "TXT" keeps the file whose type name is "txt", and the folder stays as
    // well.
    model.setFilterValues(Arrays.asList("TXT"));
    assertEquals(Arrays.asList("b.txt", "sub"), names(model.getFiles(home.toString())));
  }

  @Test
  void pathsAreSplitAndCombinedByTheServer()
  {
    String path = home.resolve("sub").resolve("c.sas").toString();
    String[] split = model.splitDirectoryPathAndFileName(path);
    assertEquals(home.resolve("sub").toString(), split[0]);
    assertEquals("c.sas", split[1]);
    // The root splits into an empty folder and an empty name.
    assertArrayEquals(new String[] {"", ""}, model.splitDirectoryPathAndFileName("/"));
    assertEquals(path, model.combineDirectoryPathAndFileName(home.resolve("sub").toString(), "c.sas"));
    // An empty folder joins to the name with a leading "/".
    assertEquals("/tmp", model.combineDirectoryPathAndFileName("", "tmp"));
    assertEquals(path, model.getFullyQualifiedPath(home.resolve("sub").toString(), "c.sas"));
    assertFalse(model.getTopLevelName().isEmpty());
  }

  @Test
  void serverErrorsAreReportedAsTheModelReportsThem()
  {
    // an unmounted device becomes the "device not online" message
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> model.getFiles("/no-such-device-" + System.nanoTime() + "/x"));
    assertEquals("The device is not online.", e.getMessage());
    // any other server error gives no list
    assertNull(model.getFiles(home.resolve("a.sas").toString()));
  }

  @Test
  void newWorkspaceTellsTheListeners()
  {
    List events = new ArrayList();
    model.addPropertyChangeListener(evt -> events.add(evt.getPropertyName()));
    // A new workspace fires exactly one event, named "serviceModel".
    model.setWorkspace(new LocalWorkspace(new File("/")));
    assertEquals(Arrays.asList("serviceModel"), events);
  }
}

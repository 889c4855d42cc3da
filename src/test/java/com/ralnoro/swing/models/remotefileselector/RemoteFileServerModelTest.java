/*
 * Drives RemoteFileServerModel as a table over directories listed by an IFileServiceModel on a
 * LocalWorkspace rooted at a temporary folder. Each test starts from that folder with a.sas,
 * sub/c.txt and sub/deeper, and with the filter "*". Columns come from two transforms that give
 * the name and the drillable flag. Listings are cached in a tree, so on-disk changes show only
 * after refresh, and the tests cover navigation, swapping the service model, directory-only mode,
 * path helpers, name edits and the paste buffer.
 */
package com.ralnoro.swing.models.remotefileselector;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.iom.SAS.LocalWorkspace;
import com.ralnoro.swing.models.remotefileselector.ifileservice.IFileServiceModel;
import com.ralnoro.util.transforms.TransformInterface;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RemoteFileServerModelTest
{
  /**
   * JUnit makes a new, empty folder for each test and removes it afterwards.
   */
  @TempDir
  Path home;
  IFileServiceModel service;

  @BeforeEach
  void setUp() throws Exception
  {
    Files.createDirectories(home.resolve("sub/deeper"));
    Files.write(home.resolve("a.sas"), new byte[1]);
    Files.write(home.resolve("sub/c.txt"), new byte[1]);
    service = new IFileServiceModel(new LocalWorkspace(home.toFile()));
    service.setFilterValues(new ArrayList(Arrays.asList("*")));
  }

  private RemoteFileServerModel model(boolean directoriesOnly)
  {
    // One transform per column, and the names array gives the column headers in the same order.
    return new RemoteFileServerModel(home.toString(), service, directoriesOnly,
      new TransformInterface[] {RemoteFileMetadataNameToStringTransform.defaultInstance, RemoteFileDrillableToObjectTransform.defaultInstance},
      new String[] {"Name", "drillable"});
  }

  private static List column0(RemoteFileServerModel model)
  {
    List names = new ArrayList();
    for (int i = 0; i < model.getRowCount(); i++)
      names.add(model.getValueAt(i, 0));
    return names;
  }

  @Test
  void rowsFollowThePathAndRefresh() throws Exception
  {
    RemoteFileServerModel model = model(false);
    assertEquals(Arrays.asList("a.sas", "sub"), column0(model));
    // The drillable column holds 0 for the folder "sub" and 1 for the file "a.sas".
    assertEquals(Integer.valueOf(0), model.getValueAt(1, 1));
    assertEquals(Integer.valueOf(1), model.getValueAt(0, 1));

    model.setPath(home.resolve("sub").toString());
    assertEquals(Arrays.asList("c.txt", "deeper"), column0(model));
    Files.write(home.resolve("sub/d.txt"), new byte[1]);
    // d.txt was written after "sub" was listed, so the row count still comes from the cache until
    // refresh reloads it.
    assertEquals(2, model.getRowCount(), "read from the cache");
    model.refresh();
    assertEquals(Arrays.asList("c.txt", "d.txt", "deeper"), column0(model));

    model.setPath(home.toString());
    assertEquals(Arrays.asList("a.sas", "sub"), column0(model));

    // a path the server can't reach leaves the model where it was
    assertThrows(IllegalArgumentException.class, () -> model.setPath("/no-such-device-" + System.nanoTime()));
    assertEquals(home.toString(), model.getPath());
    assertEquals(Arrays.asList("a.sas", "sub"), column0(model));
  }

  @Test
  void twoArgumentModelShowsEverythingAsMetadata()
  {
    // Without transforms, each cell holds the metadata object itself; no filter is set here, and
    // both entries are still listed.
    RemoteFileServerModel model = new RemoteFileServerModel(home.toString(), new IFileServiceModel(new LocalWorkspace(home.toFile())));
    assertEquals(2, model.getRowCount());
    assertEquals("a.sas", ((RemoteFileMetadataInterface) model.getValueAt(0, 0)).getName());
  }

  @Test
  void aNewServiceModelGivesItsRowsAndIsListenedTo()
  {
    RemoteFileServerModel model = model(false);
    assertEquals(Arrays.asList("a.sas", "sub"), column0(model));
    IFileServiceModel other = new IFileServiceModel(new LocalWorkspace(home.toFile()));
    // With the "TXT" filter, the home folder has no matching file and folders are kept, so only
    // "sub" remains.
    other.setFilterValues(new ArrayList(Arrays.asList("TXT")));
    model.setModel(other);
    assertEquals(Arrays.asList("sub"), column0(model), "rows of the new service model");
    other.setFilterValues(new ArrayList(Arrays.asList("*")));
    // Giving the service model a new workspace announces the change, and the table model,
    // listening to it, reloads with the "*" filter.
    other.setWorkspace(new LocalWorkspace(home.toFile()));
    assertEquals(Arrays.asList("a.sas", "sub"), column0(model), "the new service model is listened to");
  }

  @Test
  void directoriesOnlyListsFolders()
  {
    RemoteFileServerModel model = model(true);
    model.setPath(home.resolve("sub").toString());
    assertEquals(Arrays.asList("deeper"), column0(model));
  }

  @Test
  void cacheTreeHoldsTheListedPaths()
  {
    RemoteFileServerModel model = model(false);
    model.setPath(home.resolve("sub").toString());
    // The tree path starts with the "Available Servers" root and the server node; the rest are
    // path elements that createPathFromArray turns back into the folder path.
    TreePath treePath = model.getCacheModel().getCurrentTreePath();
    Object[] nodes = treePath.getPath();
    assertEquals("Available Servers", nodes[0].toString());
    assertEquals(model.getServerName(), nodes[1].toString());
    Object[] elements = Arrays.copyOfRange(nodes, 2, nodes.length);
    assertEquals(home.resolve("sub").toString(), model.createPathFromArray(elements));
    DefaultMutableTreeNode sub = (DefaultMutableTreeNode) treePath.getLastPathComponent();
    // The cached "sub" node holds c.txt and deeper.
    assertEquals(2, sub.getChildCount());
    assertTrue(((DefaultMutableTreeNode) sub.getParent()).getChildCount() >= 2, "the home listing stays cached");
  }

  @Test
  void pathHelpers()
  {
    RemoteFileServerModel model = model(false);
    // Elements are joined with "/" after a leading "/".
    assertEquals("/x/y", model.createPathFromArray(new Object[] {"x", "y"}));
    List up = new ArrayList();
    // Expected list runs from the folder itself up to the file-system root, nearest first.
    for (Path p = home; p != null; p = p.getParent())
      up.add(p.toString());
    assertEquals(up, model.parseIntoPathElements(home.resolve("sub").toString()), "the folders above, up to the root");
    assertEquals(service.getTopLevelName(), model.getServerName());
    assertFalse(model.isUpwardPathRestricted());
    // At "/" there is no folder above, so upward navigation is restricted.
    model.setPath("/");
    assertTrue(model.isUpwardPathRestricted());
  }

  @Test
  void nameColumnEditsRenameTheCachedEntry()
  {
    RemoteFileServerModel model = model(false);
    List events = new ArrayList();
    model.addPropertyChangeListener(e -> events.add(e.getPropertyName()));
    // Cells stay read-only until setTableEditable(true), which fires "tableEditable"; even then
    // only the name column is editable.
    assertFalse(model.isCellEditable(0, 0));
    model.setTableEditable(true);
    assertEquals(Arrays.asList("tableEditable"), events);
    assertTrue(model.isCellEditable(0, 0));
    assertFalse(model.isCellEditable(0, 1));
    model.setValueAt("renamed.sas", 0, 0);
    assertEquals("renamed.sas", model.getNodeAt(0).getName());
    // An empty name is ignored, and a rename changes only the cached entry, not the file on disk.
    model.setValueAt("", 0, 0);
    assertEquals("renamed.sas", model.getNodeAt(0).getName());
    assertTrue(Files.exists(home.resolve("a.sas")), "the server's file keeps its name");
  }

  @Test
  void pasteBuffer()
  {
    RemoteFileServerModel model = model(false);
    assertNull(model.getPasteBuffer());
    model.addToPasteBuffer(model.getNodeAt(0));
    model.setPasteBufferCommandType(2);
    assertEquals(Arrays.asList(model.getNodeAt(0)), model.getPasteBuffer());
    assertEquals(2, model.getPasteBufferCommandType());
    model.clearPasteBuffer();
    assertTrue(model.getPasteBuffer().isEmpty());
  }
}

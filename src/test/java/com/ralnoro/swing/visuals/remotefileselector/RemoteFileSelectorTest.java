/*
 * Drives the remote file selector dialog and its table and tree views against a temporary local
 * folder and a logged-on information service. setUp writes a small folder tree and wraps it in an
 * IFileServiceModel. drive opens each modal dialog on the test thread while a helper thread waits
 * for the window and runs the checks on the event thread. The dialog's return value is then
 * compared with the expected chosen paths or names. The helper methods find components by type or
 * text and select table rows by the name in column 0.
 */
package com.ralnoro.swing.visuals.remotefileselector;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.iom.SAS.LocalWorkspace;
import com.ralnoro.services.information.InformationService;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.swing.models.remotefileselector.RemoteFileDrillableToObjectTransform;
import com.ralnoro.swing.models.remotefileselector.RemoteFileMetadataNameToStringTransform;
import com.ralnoro.swing.models.remotefileselector.RemoteFileServerModel;
import com.ralnoro.swing.models.remotefileselector.ifileservice.IFileServiceModel;
import com.ralnoro.swing.visuals.tableview.TableView;
import com.ralnoro.util.transforms.TransformInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RemoteFileSelectorTest
{
  /**
   * Starting location used by the information service dialogs and the search panel.
   */
  static final String REPORTS = "SBIP://Foundation/BIP Tree/Reports(Folder)";
  /**
   * Passed together with COLUMNS to each model and dialog; the second column, drillable, is hidden
   * in the table view.
   */
  static final TransformInterface[] TRANSFORMS = {RemoteFileMetadataNameToStringTransform.defaultInstance, RemoteFileDrillableToObjectTransform.defaultInstance};
  static final String[] COLUMNS = {"Name", "drillable"};

  /**
   * A new empty folder for each test, so every test starts from the same listing.
   */
  @TempDir
  Path home;
  IFileServiceModel service;

  @BeforeEach
  void setUp() throws Exception
  {
    // Builds sub/, b.txt, a.sas and sub/c.txt, one byte each; the assertions below depend on
    // exactly this set.
    Files.createDirectories(home.resolve("sub"));
    Files.write(home.resolve("b.txt"), new byte[1]);
    Files.write(home.resolve("a.sas"), new byte[1]);
    Files.write(home.resolve("sub/c.txt"), new byte[1]);
    service = new IFileServiceModel(new LocalWorkspace(home.toFile()));
  }

  static UserContextInterface user() throws Exception
  {
    // Logs on as tester, using repository definitions read as UTF-8 from a classpath resource.
    return InformationService.logon("tester", new InputStreamReader(RemoteFileSelectorTest.class.getResourceAsStream("/com/ralnoro/services/information/repositories.txt"), "UTF-8"));
  }

  /** Opens the modal dialog on this thread while another thread drives it on the event thread. */
  static <T> T drive(Class windowClass, Callable<T> opener, Consumer<Window> driver) throws Exception
  {
    // Carries any error thrown on the helper thread, failed assertions included, back to the test
    // thread.
    Throwable[] failure = new Throwable[1];
    Thread helper = new Thread(() -> {
      try
      {
        Window window = waitFor(windowClass);
        SwingUtilities.invokeAndWait(() -> {
          try
          {
            // Runs the checks on the event thread with the dialog showing.
            driver.accept(window);
          }
          finally
          {
            // Disposes the window even when the checks fail, so the modal opener below returns
            // instead of waiting.
            if (window.isShowing())
              window.dispose();
          }
        });
      }
      catch (Throwable t)
      {
        failure[0] = t;
      }
    });
    helper.start();
    // Blocks until the modal dialog closes and returns what it produced.
    T result = opener.call();
    // Waits at most ten seconds for the helper before reporting any failure it recorded.
    helper.join(10000);
    if (failure[0] != null)
      throw new AssertionError(failure[0]);
    return result;
  }

  /**
   * Polls up to 500 times at 10 ms, about five seconds, for a showing window of the given class,
   * and fails if none appears.
   */
  static Window waitFor(Class windowClass) throws InterruptedException
  {
    for (int i = 0; i < 500; i++)
    {
      for (Window w : Window.getWindows())
        if (windowClass.isInstance(w) && w.isShowing())
          return w;
      Thread.sleep(10);
    }
    throw new AssertionError("no " + windowClass.getSimpleName() + " shown");
  }

  /**
   * Collects every descendant of the given type, depth-first in component order, nested ones
   * included.
   */
  static <C> List<C> all(Container root, Class<C> type)
  {
    List<C> found = new ArrayList<C>();
    for (Component c : root.getComponents())
    {
      if (type.isInstance(c))
        found.add(type.cast(c));
      if (c instanceof Container)
        found.addAll(all((Container) c, type));
    }
    return found;
  }

  /**
   * Returns the first button whose text matches exactly, or null, which the Search checks rely on.
   */
  static AbstractButton button(Container root, String text)
  {
    for (AbstractButton b : all(root, AbstractButton.class))
      if (text.equals(b.getText()))
        return b;
    return null;
  }

  /**
   * Reads column 0 of each row in the order the table shows them.
   */
  static List rows(JTable table)
  {
    List names = new ArrayList();
    for (int i = 0; i < table.getRowCount(); i++)
      names.add(table.getValueAt(i, 0));
    return names;
  }

  static void select(JTable table, String name)
  {
    // A name not shown gives row -1, which the table's selection call rejects.
    int row = rows(table).indexOf(name);
    table.setRowSelectionInterval(row, row);
  }

  List choose(boolean directoriesOnly, Consumer<Window> driver) throws Exception
  {
    // The true before directoriesOnly asks for full paths; namesWithoutTheirPathsWhenAsked passes
    // false there and gets a bare name back.
    return drive(RemoteFileSelectorDialog.class, () -> BaseRemoteFileSelectorPanel.showDialog(null, "Open", true, 0, home.toString(),
      TRANSFORMS, COLUMNS, service, true, directoriesOnly, null), driver);
  }

  @Test
  void chooseFilesAndFolders() throws Exception
  {
    List chosen = choose(false, w -> {
      TableView table = all(w, TableView.class).get(0);
      assertEquals(Arrays.asList("sub", "a.sas", "b.txt"), rows(table), "folders first, then by name");
      assertEquals(1, table.getColumnCount(), "the drillable column is hidden");
      assertNull(button(w, "Search"), "no search without a search panel");
      select(table, "sub");
      // Double-clicking the selected sub drills into it, so the table then lists only c.txt.
      all(w, RemoteFileTableComponent.class).get(0).handleDoubleClick();
      assertEquals(Arrays.asList("c.txt"), rows(table));
      select(table, "c.txt");
      button(w, "OK").doClick();
    });
    assertEquals(Arrays.asList(home.resolve("sub/c.txt").toString()), chosen);

    // A name typed into the first text field that is not in the listing is still returned, as a
    // path under the current folder.
    assertEquals(Arrays.asList(home.resolve("new.sas").toString()), choose(false, w -> {
      all(w, JTextField.class).get(0).setText("new.sas");
      button(w, "OK").doClick();
    }));

    // Cancel returns an empty list even though a file was selected.
    assertEquals(Arrays.asList(), choose(false, w -> {
      select(all(w, TableView.class).get(0), "a.sas");
      button(w, "Cancel").doClick();
    }));

    // With folders only, the listing holds just sub, and choosing it returns its full path.
    assertEquals(Arrays.asList(home.resolve("sub").toString()), choose(true, w -> {
      TableView table = all(w, TableView.class).get(0);
      assertEquals(Arrays.asList("sub"), rows(table));
      select(table, "sub");
      button(w, "OK").doClick();
    }));
  }

  @Test
  void namesWithoutTheirPathsWhenAsked() throws Exception
  {
    assertEquals(Arrays.asList("a.sas"), drive(RemoteFileSelectorDialog.class, () -> BaseRemoteFileSelectorPanel.showDialog(null, "Open", true, 0, home.toString(),
      TRANSFORMS, COLUMNS, service, false, false, null), w -> {
      select(all(w, TableView.class).get(0), "a.sas");
      button(w, "OK").doClick();
    }));
  }

  @Test
  void tableViewReportsSelectionsAndShowsPathErrors() throws Exception
  {
    // The * filter lets every file into the listing.
    service.setFilterValues(Arrays.asList("*"));
    RemoteFileServerModel model = new RemoteFileServerModel(home.toString(), service, false, TRANSFORMS, COLUMNS);
    // The cast picks which constructor receives the null panel.
    RemoteFileTableComponent view = new RemoteFileTableComponent((BaseRemoteFileSelectorPanel) null);
    view.setRemoteModel(model);
    JTable table = (JTable) view.getViewComponent();
    // Rows 0 to 2 include the folder sub, but only the two files count as selections until
    // folders-only is turned on.
    table.setRowSelectionInterval(0, 2);
    assertEquals(Arrays.asList("a.sas", "b.txt"), view.getSelections(), "folders are not chosen");
    view.setShowDirectoriesOnly(true);
    table.setRowSelectionInterval(0, 0);
    assertEquals(Arrays.asList("sub"), view.getSelections());

    // nanoTime makes the path one that cannot exist.
    String bad = "/no-such-device-" + System.nanoTime();
    drive(JDialog.class, () -> {
      // setPath runs later on the event thread, so the opener returns at once and the helper can
      // find the error dialog it raises.
      SwingUtilities.invokeLater(() -> view.setPath(bad));
      return null;
    }, w -> assertEquals("The device is not online.", all(w, JOptionPane.class).get(0).getMessage()));
    // Flushes the event queue so setPath has finished before the model's path is checked; it is
    // expected to be back at home.
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(home.toString(), model.getPath());
  }

  @Test
  void supportTypeBuiltAtRuntimeGivesTheActionFilters()
  {
    BaseRemoteFileSelectorPanel panel = new BaseRemoteFileSelectorPanel(false);
    // A new String, so the support type must be matched by equality and not by identity.
    panel.initialize(home.toString(), TRANSFORMS, COLUMNS, service, new String("REMOTE_IFILE_SERVICE_SUPPORT"), null, null);
    assertEquals("REMOTE_IFILE_SERVICE_SUPPORT", panel.getActionSupportType());
    assertNotNull(panel.getActionSupportFilter(BaseRemoteFileSelectorPanel.DRILL_DOWN_FILTER));
  }

  @Test
  void treeViewFollowsTheSelection()
  {
    service.setFilterValues(Arrays.asList("*"));
    RemoteFileServerModel model = new RemoteFileServerModel(home.toString(), service, false, TRANSFORMS, COLUMNS);
    RemoteFileTreeComponent view = new RemoteFileTreeComponent((BaseRemoteFileSelectorPanel) null);
    view.setRemoteModel(model);
    JTree tree = (JTree) view.getViewComponent();
    // The tree starts with the home folder selected, its three entries loaded under it.
    TreePath homePath = tree.getSelectionPath();
    DefaultMutableTreeNode homeNode = (DefaultMutableTreeNode) homePath.getLastPathComponent();
    assertEquals(3, homeNode.getChildCount());

    // Here child 0 is a.sas and child 2 is sub; selecting a file makes it the selection, while
    // selecting the folder moves the model there and leaves nothing selected.
    tree.setSelectionPath(homePath.pathByAddingChild(homeNode.getChildAt(0)));
    assertEquals(Arrays.asList("a.sas"), view.getSelections());
    tree.setSelectionPath(homePath.pathByAddingChild(homeNode.getChildAt(2)));
    assertEquals(home.resolve("sub").toString(), model.getPath());
    assertEquals(Arrays.asList(), view.getSelections());
    // The folder's listing, c.txt, is added as a child node of sub.
    assertEquals(1, ((DefaultMutableTreeNode) homeNode.getChildAt(2)).getChildCount(), "the folder's listing is cached under it");
  }

  @Test
  void chooseInformationServiceItems() throws Exception
  {
    RepositoryInterface foundation = (RepositoryInterface) user().getRepositories().get(0);
    List chosen = drive(RemoteFileSelectorDialog.class, () -> InformationServicesSelectorPanel.showDialog((java.awt.Frame) null, "Choose", true, 0,
      REPORTS, foundation, true, false), w -> {
      TableView table = all(w, TableView.class).get(0);
      assertEquals(Arrays.asList("Name", "Author", "Modified Date", "Keywords"),
        Arrays.asList(table.getColumnName(0), table.getColumnName(1), table.getColumnName(2), table.getColumnName(3)));
      assertEquals(4, table.getColumnCount());
      // Row 2 is Sales Summary, with author in column 1 and keywords in column 3.
      assertEquals(Arrays.asList("Regional", "Sales Detail", "Sales Summary"), rows(table));
      assertEquals("alice", table.getValueAt(2, 1));
      assertEquals("sales, summary", table.getValueAt(2, 3));
      assertNotNull(button(w, "Search"));
      // The type filter in the first combo box narrows the listing to Regional; All Files brings
      // the rows back before the choice is made.
      all(w, JComboBox.class).get(0).setSelectedItem("Stored Process");
      assertEquals(Arrays.asList("Regional"), rows(table));
      all(w, JComboBox.class).get(0).setSelectedItem("All Files");
      select(table, "Sales Summary");
      button(w, "OK").doClick();
    });
    assertEquals(Arrays.asList("SBIP://Foundation/BIP Tree/Reports/Sales Summary(Report)"), chosen);

    UserContextInterface user = user();
    // An empty start with the whole user context lists the top-level trees, and two double-clicks
    // drill down to the report.
    chosen = drive(RemoteFileSelectorDialog.class, () -> InformationServicesSelectorPanel.showDialog((JFrame) null, "Choose", true, 0,
      "", user, false, false), w -> {
      TableView table = all(w, TableView.class).get(0);
      assertEquals(Arrays.asList("BIP Tree", "Project Tree"), rows(table));
      RemoteFileTableComponent view = all(w, RemoteFileTableComponent.class).get(0);
      select(table, "Project Tree");
      view.handleDoubleClick();
      select(table, "Drafts");
      view.handleDoubleClick();
      select(table, "Draft Report");
      button(w, "OK").doClick();
    });
    assertEquals(Arrays.asList("SBIP://Project/Project Tree/Drafts/Draft Report(Report)"), chosen);
  }

  @Test
  void chooseInTheTreeView() throws Exception
  {
    RepositoryInterface foundation = (RepositoryInterface) user().getRepositories().get(0);
    List chosen = drive(RemoteFileSelectorDialog.class, () -> InformationServicesSelectorPanel.showDialog((java.awt.Frame) null, "Choose", true, 0,
      REPORTS, foundation, true, false), w -> {
      // Switches to the tree view, where the Reports folder starts selected and its first child is
      // Sales Summary.
      button(w, "Tree/Table").doClick();
      JTree tree = all(w, JTree.class).get(0);
      TreePath reports = tree.getSelectionPath();
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) reports.getLastPathComponent();
      tree.setSelectionPath(reports.pathByAddingChild(node.getChildAt(0)));
      button(w, "OK").doClick();
    });
    assertEquals(Arrays.asList("SBIP://Foundation/BIP Tree/Reports/Sales Summary(Report)"), chosen);
  }

  @Test
  void searchPanelListsMatches() throws Exception
  {
    InformationServicesSearchPanel panel = new InformationServicesSearchPanel(REPORTS, (RepositoryInterface) user().getRepositories().get(0));
    all(panel, JTextField.class).get(0).setText("alice");
    all(panel, JComboBox.class).get(0).setSelectedItem("Author");
    // Searching by Author for alice lists two matching names.
    button(panel, "Search").doClick();
    JTable results = all(panel, JTable.class).get(0);
    assertEquals(Arrays.asList("Sales Summary", "West Sales"), rows(results));
  }
}

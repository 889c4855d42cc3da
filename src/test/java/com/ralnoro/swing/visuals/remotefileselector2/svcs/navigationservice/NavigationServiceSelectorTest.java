/*
 * Checks the navigation service file model, the selector panel built on it, and the chooser dialog
 * against an in-memory ContentRepository. The model lists folders, looks up paths and applies
 * filters. The panel exposes actions such as adding, renaming and deleting folders through an
 * action provider, keyed by filters that come from the current selection. The view sorts folders
 * first, and dialogs are run on a worker thread while the steps act on the event thread. The same
 * repository object serves as all three services of each model and panel.
 */
package com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.SwingAction;
import com.ralnoro.commands.remotefileselector2.svcs.RenameCommand;
import com.ralnoro.svcs.content.server.ContentRepository;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.rmi.AddFolderCommand;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.NavigationServiceFileMetadata;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.NavigationServiceFileModel;
import com.ralnoro.swing.visuals.remotefileselector2.BaseRemoteFileSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileTableComponent;
import com.ralnoro.swing.visuals.tableview.TableView;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NavigationServiceSelectorTest {
    private ContentRepository repository;

    @BeforeEach
    void setUp() throws Exception {
        // A new repository per test, so folders created, renamed or deleted in one test do not
        // reach the next.
        repository = new ContentRepository();
    }

    private NavigationServiceFileModel model() {
        return new NavigationServiceFileModel(repository, repository, repository);
    }

    /**
     * Names in the model's own order, which can differ from the sorted order the view shows.
     */
    private static List<String> names(NavigationServiceFileModel model) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < model.getRowCount(); i++) {
            names.add(model.getNodeAt(i).getName());
        }
        return names;
    }

    @Test
    void browseModelListsFoldersWithBreadcrumbAndLookups() {
        NavigationServiceFileModel model = model();
        // The model is reread only by loadFileInfo, so each change of setting or location is
        // followed by one.
        model.loadFileInfo();
        assertEquals(List.of("Shared Data", "Products", "System", "Users"), names(model));
        model.setIncludeSystemFolders(false);
        model.loadFileInfo();
        assertFalse(names(model).contains("System"));

        model.setLocation("/Shared Data/Sales");
        model.loadFileInfo();
        assertEquals(List.of("Quarterly Sales", "Orders", "Order Cube"), names(model));
        // The entries run from the current folder up to the root: index 0 is /Shared Data/Sales,
        // index 1 names Shared Data, and index 2 is /.
        String[][] crumbs = model.parseIntoFoldersAndLocations(model.getLocation());
        assertEquals("/Shared Data/Sales", crumbs[0][0]);
        assertEquals("Shared Data", crumbs[1][1]);
        assertEquals("/", crumbs[2][0]);
        assertEquals("Report", model.getValueAt(0, model.getColumnIndex("TYPE_COLUMN")));
        assertNotNull(model.getValueAt(0, model.getColumnIndex("MODIFIED_DATE_COLUMN")));

        // A name without a path is found in the current folder regardless of case; the answer
        // gives kind, full path and type.
        String[] file = model.getFileInfo("quarterly sales");
        assertEquals("FILE", file[0]);
        assertEquals("/Shared Data/Sales/Quarterly Sales", file[1]);
        assertEquals("Report", file[2]);
        assertEquals("FOLDER", model.getFileInfo("/Shared Data")[0]);
        // A name that is not there gives an array with a null kind rather than a null array.
        assertNull(model.getFileInfo("Missing")[0]);

        List<String> reports = new ArrayList<String>();
        reports.add("report");
        // With the report filter, /Shared Data lists its three folders in model order, without
        // Refresh Totals, which the unfiltered panel shows.
        model.setFilterValues(reports);
        model.setLocation("/Shared Data");
        model.loadFileInfo();
        assertEquals(List.of("Sales", "Archive", "Templates"), names(model));
    }

    private NavigationServiceFileSelectorPanel panel(String path) {
        return new NavigationServiceFileSelectorPanel(path, repository, repository, repository, null);
    }

    /**
     * Selects the view row whose model row has the given name, mapping through the sort model, and
     * returns the data cell filter for that selection; an unknown name leaves the selection
     * unchanged.
     */
    private static ActionSupportFilter select(NavigationServiceFileSelectorPanel panel, String name) {
        RemoteFileTableComponent view = (RemoteFileTableComponent) panel.getViewComponent();
        TableView table = (TableView) view.getViewComponent();
        for (int row = 0; row < table.getRowCount(); row++) {
            if (name.equals(view.getModel().getNodeAt(view.getSortModel().convertRowIndexToModel(row)).getName())) {
                table.setRowSelectionInterval(row, row);
            }
        }
        return view.getDataCellFilter();
    }

    /**
     * Returns the offered action with the given type, or null when the provider does not offer it
     * for that filter.
     */
    private static SwingAction action(NavigationServiceFileSelectorPanel panel, ActionSupportFilter filter, String type) {
        for (Object action : panel.getActionProvider().getActions(filter).getActions()) {
            if (type.equals(((BaseAction) action).getActionType())) {
                return (SwingAction) action;
            }
        }
        return null;
    }

    @Test
    void newFolderIsMadeAndShownAndADuplicateIsRefused() {
        NavigationServiceFileSelectorPanel panel = panel("/Shared Data");
        SwingAction add = action(panel, panel.getToolbarFilter(), "ADD_FOLDER_ACTION");
        assertTrue(add.isEnabled());
        // Creates New Folder in the panel's current folder and makes it appear in the model.
        add.actionPerformed(new ActionEvent(this, 0, "add"));
        assertNotNull(repository.getObjectByPath("/Shared Data/New Folder", 28L));
        assertTrue(names((NavigationServiceFileModel) panel.getModel()).contains("New Folder"));

        // A second folder with the same name, or a name containing a slash, is refused with
        // IllegalArgumentException, and the slash name creates nothing.
        AddFolderCommand again = new AddFolderCommand("New Folder");
        again.setModel(panel.getModel());
        assertThrows(IllegalArgumentException.class, () -> again.execute(null));
        assertTrue(again.isAddFailed());
        AddFolderCommand badName = new AddFolderCommand("a/b");
        badName.setModel(panel.getModel());
        assertThrows(IllegalArgumentException.class, () -> badName.execute(null));
        assertNull(repository.getObjectByPath("/Shared Data/a", -1L));
    }

    @Test
    void renameAndDeleteAreOfferedAsThePermissionsSay() {
        NavigationServiceFileSelectorPanel panel = panel("/Shared Data");
        // Templates offers neither rename nor delete, and Sales offers no delete.
        assertNull(action(panel, select(panel, "Templates"), "RENAME_ACTION"));
        assertNull(action(panel, select(panel, "Templates"), "DELETE_ACTION"));
        assertNull(action(panel, select(panel, "Sales"), "DELETE_ACTION"));

        SwingAction rename = action(panel, select(panel, "Archive"), "RENAME_ACTION");
        // The new name travels to the rename action as the newName value.
        rename.putValue("newName", "Old");
        rename.actionPerformed(new ActionEvent(this, 0, "rename"));
        assertNotNull(repository.getObjectByPath("/Shared Data/Old", 28L));
        assertNull(repository.getObjectByPath("/Shared Data/Archive", 28L));

        RenameCommand duplicate = new RenameCommand("Name");
        duplicate.setTableModel(((RemoteFileTableComponent) panel.getViewComponent()).getSortModel());
        duplicate.setIndex(names((NavigationServiceFileModel) panel.getModel()).indexOf("Old"));
        duplicate.setNewName("Sales");
        // Renaming onto the existing name Sales is refused, and the command reports that nothing
        // changed.
        assertThrows(IllegalArgumentException.class, () -> duplicate.execute(null));
        assertFalse(duplicate.isContentsChanged());

        SwingAction delete = action(panel, select(panel, "Old"), "DELETE_ACTION");
        delete.actionPerformed(new ActionEvent(this, 0, "delete"));
        assertNull(repository.getObjectByPath("/Shared Data/Old", 28L));
        assertFalse(names((NavigationServiceFileModel) panel.getModel()).contains("Old"));
    }

    @Test
    void typeNamesIconsFoldersFirstViewsAndHiddenFolderActions() {
        NavigationServiceFileSelectorPanel panel = panel("/Shared Data");
        panel.setObjectTypeUIService(repository);
        TableView table = (TableView) panel.getViewerComponent();
        List<String> shown = new ArrayList<String>();
        for (int row = 0; row < table.getRowCount(); row++) {
            shown.add(((RemoteFileTableComponent) panel.getViewComponent()).getModel().getNodeAt(
                    ((RemoteFileTableComponent) panel.getViewComponent()).getSortModel().convertRowIndexToModel(row)).getName());
        }
        // The view shows folders first, each in name order, even though the model lists Sales
        // before Archive.
        assertEquals(List.of("Archive", "Sales", "Templates", "Refresh Totals"), shown);
        // A UserFolder named Home sorts before a Folder named A, so the folder type ranks ahead of
        // the name.
        assertTrue(new NavigationServiceFoldersFirstComparator().compare(
                new NavigationServiceFileMetadata("Home", "UserFolder", "/Users/x"), new NavigationServiceFileMetadata("A", "Folder", "/A")) < 0);

        NavigationServiceFileMetadataTypeCellRenderer types = new NavigationServiceFileMetadataTypeCellRenderer();
        types.setObjectTypeUIService(repository);
        types.setLocale(java.util.Locale.GERMANY);
        // With the type service and German locale, Report is shown translated, while StoredProcess
        // shows its raw type name on both calls.
        assertEquals("Bericht", ((javax.swing.JLabel) types.getTableCellRendererComponent(table, "Report", false, false, 0, 1)).getText());
        assertEquals("StoredProcess", ((javax.swing.JLabel) types.getTableCellRendererComponent(table, "StoredProcess", false, false, 0, 1)).getText());
        assertEquals("StoredProcess", ((javax.swing.JLabel) types.getTableCellRendererComponent(table, "StoredProcess", false, false, 0, 1)).getText());
        // The panel's locale reaches its type column, so the Archive folder in row 0 shows as
        // Ordner; the default is restored before the later checks.
        panel.setLocale(java.util.Locale.GERMANY);
        assertEquals("Ordner", ((javax.swing.JLabel) table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1)).getText());
        panel.setLocale(javax.swing.JComponent.getDefaultLocale());
        NavigationServiceFileMetadataNameCellRenderer icons = new NavigationServiceFileMetadataNameCellRenderer();
        // Without a type service the renderer gives a stock icon; with one, a Report gets a
        // different, 16-pixel-wide icon.
        javax.swing.Icon stockIcon = icons.getIcon(new NavigationServiceFileMetadata("x", "Unknown", "/x"));
        icons.setObjectTypeUIService(repository);
        javax.swing.Icon reportIcon = icons.getIcon(new NavigationServiceFileMetadata("x", "Report", "/x"));
        assertNotSame(stockIcon, reportIcon);
        assertEquals(16, reportIcon.getIconWidth());

        // Switching views puts in a new TableView with one column, while the old table keeps its
        // three and the same four rows appear.
        action(panel, panel.getToolbarFilter(), "VIEW_SELECTION_ACTION").actionPerformed(new ActionEvent(this, 0, "view"));
        TableView list = (TableView) panel.getViewerComponent();
        assertNotSame(table, list);
        assertEquals(1, list.getColumnCount());
        assertEquals(3, table.getColumnCount());
        assertEquals(4, list.getRowCount());

        assertNotNull(action(panel, select(panel, "Archive"), "DELETE_ACTION"));
        // After this call neither the toolbar nor a selected folder offers add, delete or rename.
        panel.removeFolderActions();
        assertNull(action(panel, panel.getToolbarFilter(), "ADD_FOLDER_ACTION"));
        assertNull(action(panel, select(panel, "Archive"), "DELETE_ACTION"));
        assertNull(action(panel, select(panel, "Archive"), "RENAME_ACTION"));
    }

    /** The names the view shows, in its order. */
    private static List<String> shown(NavigationServiceFileSelectorPanel panel) {
        RemoteFileTableComponent view = (RemoteFileTableComponent) panel.getViewComponent();
        List<String> shown = new ArrayList<String>();
        // Walks the sort model's rows so names come out in view order.
        for (int row = 0; row < view.getSortModel().getRowCount(); row++) {
            shown.add(view.getModel().getNodeAt(view.getSortModel().convertRowIndexToModel(row)).getName());
        }
        return shown;
    }

    @Test
    void userFoldersComeFirstInNameOrderAsShownAndAfterAReread() throws Exception {
        // A repository read from pipe-separated lines, with four user folders and one plain folder
        // under /Users, deliberately out of name order.
        repository = new ContentRepository(new java.io.StringReader(String.join("\n",
                "type|28|Folder|folder|en=Folder", "type|29|RootFolder|folder|en=Repository",
                "type|105|UserFolder|folder|en=User folder", "item|/|RootFolder|system|2024-01-02|a|",
                "item|/Users|Folder|system|2024-01-02|a|", "item|/Users/kim|UserFolder|system|2024-01-03|a|",
                "item|/Users/bert|UserFolder|system|2024-01-03|a|", "item|/Users/common|Folder|system|2024-01-03|a|",
                "item|/Users/amy|UserFolder|system|2024-01-03|a|", "item|/Users/zoe|UserFolder|system|2024-01-03|a|")));
        NavigationServiceFileSelectorPanel panel = panel("/Users");
        // User folders come first in name order, then common, and a reload keeps that order.
        assertEquals(List.of("amy", "bert", "kim", "zoe", "common"), shown(panel));
        panel.reload();
        assertEquals(List.of("amy", "bert", "kim", "zoe", "common"), shown(panel));
    }

    @Test
    void aTypeZeroDialogOffersOneInformationMapFilter() {
        NavigationServiceFileSelectorPanel panel = panel("/Shared Data");
        // Building a type 0 dialog around the panel sets the panel's filter types; the dialog is
        // disposed at once.
        new RemoteFileSelectorDialog((java.awt.Frame) null, "Open", true, 0, panel).dispose();
        assertEquals(List.of("*", "InformationMap", "Report", "StoredProcess"),
                new ArrayList<Object>(panel.filePanel.getFilterTypes().values()));
    }

    @Test
    void aSingleSelectionFolderChooserReturnsTheOpenedFolderNotTheNameLeftInTheField() {
        NavigationServiceFileSelectorPanel panel = panel("/Shared Data");
        panel.setShowDirectoriesOnly(true);
        ((TableView) panel.getViewerComponent()).setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // In single-selection folders-only mode, the name field keeps Sales after the folder is
        // opened, but the chosen node is the opened folder itself.
        select(panel, "Sales");
        ((RemoteFileTableComponent) panel.getViewComponent()).openFolder("/Shared Data/Sales");
        assertEquals("Sales", panel.filePanel.getFileName());
        List<RemoteFileMetadataInterface> chosen = panel.getSelectedNodes();
        assertEquals(1, chosen.size());
        assertEquals("/Shared Data/Sales", chosen.get(0).getLocation());
    }

    /** Opens the dialog on another thread, runs the steps on the event thread once it shows, returns its result. */
    private List<RemoteFileMetadataInterface> runDialog(Callable<List<RemoteFileMetadataInterface>> open,
            Consumer<RemoteFileSelectorDialog> steps) throws Exception {
        // One worker thread runs the blocking opener while this thread looks for the dialog.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future<List<RemoteFileMetadataInterface>> result = executor.submit(open);
            RemoteFileSelectorDialog dialog = null;
            // Polls every 25 ms, up to 200 times or about five seconds, until a showing
            // RemoteFileSelectorDialog turns up.
            for (int i = 0; i < 200 && dialog == null; i++) {
                Thread.sleep(25);
                for (Window window : Window.getWindows()) {
                    if (window instanceof RemoteFileSelectorDialog && window.isShowing()) {
                        dialog = (RemoteFileSelectorDialog) window;
                    }
                }
            }
            assertNotNull(dialog);
            // An unchanging copy of the dialog for the lambda below.
            RemoteFileSelectorDialog shown = dialog;
            SwingUtilities.invokeAndWait(() -> steps.accept(shown));
            // Waits up to ten seconds for the dialog to close and return its choice.
            return result.get(10, TimeUnit.SECONDS);
        } finally {
            // Interrupts the opener if it is still blocked, so a failed test does not leave the
            // thread behind.
            executor.shutdownNow();
        }
    }

    /**
     * Returns the first component of the type, depth-first, or null when there is none.
     */
    private static <T> T find(Container container, Class<T> type) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void chooserDialogOpensFoldersAndReturnsTheChoice() throws Exception {
        NavigationServiceFileSelectorPanel panel = panel("/");
        List<RemoteFileMetadataInterface> chosen = runDialog(
                () -> NavigationServiceFileSelectorPanel.showDialog((java.awt.Frame) null, "Open", true, 0, panel),
                dialog -> {
                    TableView table = find(dialog, TableView.class);
                    int row = -1;
                    for (int i = 0; i < table.getRowCount(); i++) {
                        if ("Shared Data".equals(table.getValueAt(i, 0))) {
                            row = i;
                        }
                    }
                    java.awt.Rectangle cell = table.getCellRect(row, 0, true);
                    // A two-click MOUSE_CLICKED event on the Shared Data cell opens that folder,
                    // and the path box then shows its name first.
                    table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 2, cell.y + 2, 2, false));
                    assertEquals("/Shared Data", panel.getModel().getLocation());
                    assertEquals("Shared Data", panel.buttonPanel.getPathBox().getItemAt(0));
                    select(panel, "Refresh Totals");
                    dialog.getOkButton().doClick();
                });
        assertEquals(1, chosen.size());
        assertEquals("/Shared Data/Refresh Totals", chosen.get(0).getLocation());

        List<RemoteFileMetadataInterface> typed = runDialog(
                () -> NavigationServiceFileSelectorPanel.showDialog(null, "Save", true, 1, "/Shared Data/Sales", model(), true, false),
                dialog -> {
                    BaseRemoteFileSelectorPanel viewer = (BaseRemoteFileSelectorPanel) dialog.getContentPane().getComponent(0);
                    // The trailing space typed after Orders is gone from the returned location.
                    viewer.filePanel.getFileNameField().setText("Orders ");
                    dialog.getOkButton().doClick();
                });
        assertEquals("/Shared Data/Sales/Orders", typed.get(0).getLocation());

        List<RemoteFileMetadataInterface> folder = runDialog(
                () -> NavigationServiceFileSelectorPanel.showDialog(null, "Folder", true, 1, "/Users", model(), true, true),
                dialog -> dialog.getOkButton().doClick());
        assertEquals("/Users", folder.get(0).getLocation());

        // Cancel yields an empty list.
        assertTrue(runDialog(() -> NavigationServiceFileSelectorPanel.showDialog((java.awt.Frame) null, "Open", true, 0, panel("/")),
                dialog -> dialog.getCancelButton().doClick()).isEmpty());
    }
}

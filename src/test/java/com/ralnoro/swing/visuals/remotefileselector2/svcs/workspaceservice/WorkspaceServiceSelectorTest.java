/*
 * Tests the workspace-service file chooser against a WorkspaceFileSystem that serves a JUnit
 * temporary directory. It covers the navigation model on its own (listing, folder creation,
 * rename, move, delete, and recovery when the location vanishes), the selector panel's rename, cut
 * and paste actions, and the modal dialog, which is opened on a worker thread and driven on the
 * event thread. setUp rebuilds the same small tree before each test. It shares that tree with the
 * tests through the root, server and workspace fields, and every expected path is built from root.
 */
package com.ralnoro.swing.visuals.remotefileselector2.svcs.workspaceservice;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.SwingAction;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.WorkspaceService;
import com.ralnoro.svcs.workspace.server.WorkspaceFileSystem;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.svcs.workspaceservice.WorkspaceServiceFileNavigationModel;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileTableComponent;
import com.ralnoro.swing.visuals.tableview.TableView;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorkspaceServiceSelectorTest {
    @TempDir
    Path dir;
    /**
     * Canonical form of the temporary directory; the model reports its location in this form, so
     * every expected path in the assertions is built from root rather than from dir.
     */
    private File root;
    /**
     * Passed as all three arguments of WorkspaceService; its record of submitted statements is
     * also checked by the z/OS test.
     */
    private WorkspaceFileSystem server;
    private WorkspaceService workspace;

    @BeforeEach
    void setUp() throws Exception {
        // Fixture tree: a.sas and b.txt at the top plus folder data holding an empty c.dataset, so
        // a fresh root listing is exactly a.sas, b.txt, data.
        Files.writeString(dir.resolve("a.sas"), "data x; run;");
        Files.writeString(dir.resolve("b.txt"), "text");
        Files.createDirectory(dir.resolve("data"));
        Files.writeString(dir.resolve("data").resolve("c.dataset"), "");
        // The third constructor argument is null here; the z/OS test passes "OS" there and only
        // that server receives the filesystem option statement.
        server = new WorkspaceFileSystem(dir.toFile(), null, null);
        root = dir.toFile().getCanonicalFile();
        workspace = new WorkspaceService(server, server, server);
    }

    /**
     * Collects names in the model's row order; list assertions depend on this order, and node uses
     * it to find a row index.
     */
    private static List<String> names(WorkspaceServiceFileNavigationModel model) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < model.getRowCount(); i++) {
            names.add(model.getNodeAt(i).getName());
        }
        return names;
    }

    /**
     * The name must be in the current listing, so callers reload after a rename or a change of
     * location before looking a node up.
     */
    private RemoteFileMetadataInterface node(WorkspaceServiceFileNavigationModel model, String name) {
        return model.getNodeAt(names(model).indexOf(name));
    }

    @Test
    void modelListsMakesRenamesMovesDeletesAndProbesTheDirectory() throws Exception {
        WorkspaceServiceFileNavigationModel model = new WorkspaceServiceFileNavigationModel(workspace);
        model.loadFileInfo();
        assertEquals(root.getPath(), model.getLocation());
        assertEquals(List.of("a.sas", "b.txt", "data"), names(model));
        // getFileInfo accepts either a name relative to the current location or a full path, and
        // puts the item's type in element 0.
        assertEquals("FOLDER", model.getFileInfo("data")[0]);
        assertEquals("Data", model.getFileInfo(new File(root, "data/c.dataset").getPath())[0]);

        // addFolder returns non-null when it creates the folder and null when the folder already
        // exists, as the second call shows.
        assertNotNull(model.addFolder(root.getPath(), "made"));
        assertTrue(new File(root, "made").isDirectory());
        assertTrue(model.isExistingSubFolder(root.getPath(), "made"));
        assertNull(model.addFolder(root.getPath(), "made"));
        assertFalse(model.isExistingFileItem(root.getPath(), "none.txt"));
        assertTrue(model.canWrite(new File(root, "a.sas").getPath()));
        // A path above the served root is reported as not writable, while a file inside it is
        // writable.
        assertFalse(model.canWrite(root.getParentFile().getPath()));

        model.renameItem(node(model, "b.txt"), "c.txt");
        assertTrue(new File(root, "c.txt").exists());
        // Reloading is needed here so that node can find c.txt before the clashing rename onto
        // a.sas is tried.
        model.loadFileInfo();
        assertThrows(IllegalArgumentException.class, () -> model.renameItem(node(model, "c.txt"), "a.sas"));

        // The node is taken from the root listing before the location changes; moveItem then moves
        // it into the model's current location, data.
        RemoteFileMetadataInterface program = node(model, "a.sas");
        model.setLocation(new File(root, "data").getPath());
        model.loadFileInfo();
        model.moveItem(program);
        assertTrue(new File(root, "data/a.sas").exists());
        assertFalse(new File(root, "a.sas").exists());

        // Loading a location that does not exist falls back, leaving the model at the last good
        // location, data.
        model.setLocation(new File(root, "missing").getPath());
        model.loadFileInfo();
        assertEquals(new File(root, "data").getPath(), model.getLocation());

        RemoteFileMetadataInterface data = node(model, "c.dataset");
        model.deleteItem(data);
        assertFalse(new File(root, "data/c.dataset").exists());
        // The second delete of the same node fails with IllegalArgumentException because the file
        // is already gone.
        assertThrows(IllegalArgumentException.class, () -> model.deleteItem(data));

        File sub = new File(root, "data/sub");
        assertTrue(sub.mkdir());
        model.setLocation(sub.getPath());
        model.loadFileInfo();
        // sub is removed behind the model's back, so when missing fails the recovery must skip the
        // vanished sub and still land on data.
        assertTrue(sub.delete());
        model.setLocation(new File(root, "missing").getPath());
        model.loadFileInfo();
        assertEquals(new File(root, "data").getPath(), model.getLocation());
    }

    @Test
    void aLastingFailureEndsTheRecoveryAndAFailingFileServiceIsReported() throws Exception {
        File gone = dir.resolve("gone").toFile();
        // The directory is not created here; gone.delete() succeeding below shows that it exists
        // once the model has loaded it.
        WorkspaceFileSystem vanishing = new WorkspaceFileSystem(gone, null, null);
        WorkspaceServiceFileNavigationModel listed = new WorkspaceServiceFileNavigationModel(new WorkspaceService(vanishing, vanishing, vanishing));
        listed.loadFileInfo();
        assertTrue(gone.delete());
        // With the served root itself deleted there is no location left to fall back to; loading
        // then ends quietly instead of throwing.
        assertDoesNotThrow(listed::loadFileInfo);

        // A null first service argument makes loading fail, and the failure surfaces as
        // GeneralServiceExceptionHolder rather than being absorbed.
        WorkspaceServiceFileNavigationModel model = new WorkspaceServiceFileNavigationModel(new WorkspaceService(null, server, server));
        assertThrows(GeneralServiceExceptionHolder.class, model::loadFileInfo);
    }

    @Test
    void zosHostGetsTheFileSystemOption() throws Exception {
        WorkspaceFileSystem zos = new WorkspaceFileSystem(dir.toFile(), null, "OS");
        // Only constructing the model is needed: with the "OS" host and MVS_HFS_FILESYSTEM it
        // submits exactly one options statement.
        new WorkspaceServiceFileNavigationModel(new WorkspaceService(zos, zos, zos), WorkspaceServiceFileNavigationModel.MVS_HFS_FILESYSTEM);
        assertEquals(List.of("OPTIONS FILESYSTEM=HFS;"), zos.getSubmittedStatements());
        // The shared server, built with a null host, received no statements.
        assertTrue(server.getSubmittedStatements().isEmpty());
    }

    /**
     * Returns the first action whose action type matches among those the panel offers for the
     * filter, or null when that type is not offered.
     */
    private static SwingAction action(WorkspaceServiceFileSelectorPanel panel, ActionSupportFilter filter, String type) {
        for (Object action : panel.getActionProvider().getActions(filter).getActions()) {
            if (type.equals(((BaseAction) action).getActionType())) {
                return (SwingAction) action;
            }
        }
        return null;
    }

    /**
     * Rows are selected in view order while names come from model rows, so each view row is mapped
     * through the sort model. The selection is cleared first so only the named row ends up
     * selected, and the returned filter reflects that selection.
     */
    private static ActionSupportFilter select(WorkspaceServiceFileSelectorPanel panel, String name) {
        RemoteFileTableComponent view = (RemoteFileTableComponent) panel.getViewComponent();
        TableView table = (TableView) view.getViewComponent();
        table.clearSelection();
        for (int row = 0; row < table.getRowCount(); row++) {
            if (name.equals(view.getModel().getNodeAt(view.getSortModel().convertRowIndexToModel(row)).getName())) {
                table.setRowSelectionInterval(row, row);
            }
        }
        return view.getDataCellFilter();
    }

    @Test
    void chooserRenamesCutsAndPastesInTheDirectory() {
        WorkspaceServiceFileSelectorPanel panel = new WorkspaceServiceFileSelectorPanel(root.getPath(), workspace, null, false);
        SwingAction rename = action(panel, select(panel, "b.txt"), "RENAME_ACTION");
        // The rename action reads the new name from its "newName" value, which is set before the
        // action is performed.
        rename.putValue("newName", "notes.txt");
        rename.actionPerformed(new ActionEvent(this, 0, "rename"));
        assertTrue(new File(root, "notes.txt").exists());

        // Paste is disabled while nothing has been cut.
        assertFalse(action(panel, select(panel, "a.sas"), "PASTE_ACTION").isEnabled());
        action(panel, select(panel, "a.sas"), "CUT_ACTION").actionPerformed(new ActionEvent(this, 0, "cut"));
        ((RemoteFileTableComponent) panel.getViewComponent()).openFolder(new File(root, "data").getPath());
        // After cutting a.sas and opening data, paste is enabled there; afterwards data lists
        // c.dataset and a.sas, hence two rows.
        SwingAction paste = action(panel, select(panel, "c.dataset"), "PASTE_ACTION");
        assertTrue(paste.isEnabled());
        paste.actionPerformed(new ActionEvent(this, 0, "paste"));
        assertTrue(new File(root, "data/a.sas").exists());
        assertEquals(2, panel.getModel().getRowCount());
    }

    /**
     * open runs on a worker thread while this thread polls for the dialog: 200 tries every 25 ms
     * give about 5 seconds. steps run on the event thread via invokeAndWait, then the result is
     * awaited for up to 10 seconds; shutdownNow interrupts the worker if it never returned.
     */
    private List<String> runDialog(java.util.concurrent.Callable<List<String>> open, Consumer<RemoteFileSelectorDialog> steps) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future<List<String>> result = executor.submit(open);
            RemoteFileSelectorDialog dialog = null;
            for (int i = 0; i < 200 && dialog == null; i++) {
                Thread.sleep(25);
                for (Window window : Window.getWindows()) {
                    if (window instanceof RemoteFileSelectorDialog && window.isShowing()) {
                        dialog = (RemoteFileSelectorDialog) window;
                    }
                }
            }
            assertNotNull(dialog);
            // Copied into an effectively final local so the lambda can capture it.
            RemoteFileSelectorDialog shown = dialog;
            SwingUtilities.invokeAndWait(() -> steps.accept(shown));
            return result.get(10, TimeUnit.SECONDS);
        } finally {
            executor.shutdownNow();
        }
    }

    @Test
    void chooserDialogBrowsesFiltersAndReturnsTheChoice() throws Exception {
        List<String> chosen = runDialog(() -> {
            WorkspaceServiceFileSelectorPanel panel = new WorkspaceServiceFileSelectorPanel(root.getPath(), workspace, null, false);
            return WorkspaceServiceFileSelectorPanel.showDialog(null, "Open", true, 0, null, workspace, true, false, panel);
        }, dialog -> {
            // The selector panel is the first child of the dialog's content pane.
            WorkspaceServiceFileSelectorPanel panel = (WorkspaceServiceFileSelectorPanel) dialog.getContentPane().getComponent(0);
            RemoteFileTableComponent view = (RemoteFileTableComponent) panel.getViewComponent();
            view.openFolder(new File(root, "data").getPath());
            assertEquals(1, panel.getModel().getRowCount());
            action(panel, panel.getToolbarFilter(), "UP_ONE_LEVEL_ACTION").actionPerformed(new ActionEvent(this, 0, "up"));
            assertEquals(root.getPath(), panel.getModel().getLocation());
            List<Object> sasOnly = new ArrayList<Object>();
            sasOnly.add("sas");
            // Filtering on "sas" hides b.txt but keeps the folder, so the root listing drops from
            // three rows to two: a.sas and data.
            panel.getModel().setFilterValues(sasOnly);
            panel.reload();
            assertEquals(2, panel.getModel().getRowCount());
            select(panel, "a.sas");
            dialog.getOkButton().doClick();
        });
        assertEquals(List.of(new File(root, "a.sas").getPath()), chosen);

        // Mode 1 with a typed name returns that name joined to the current location, root, as the
        // single choice.
        List<String> typed = runDialog(() -> WorkspaceServiceFileSelectorPanel.showDialog(null, "Save", true, 1, root.getPath(), workspace, true, false),
                dialog -> {
                    ((WorkspaceServiceFileSelectorPanel) dialog.getContentPane().getComponent(0)).filePanel.getFileNameField().setText("new.sas");
                    dialog.getOkButton().doClick();
                });
        assertEquals(List.of(new File(root, "new.sas").getPath()), typed);

        // Cancelling returns an empty list.
        assertTrue(runDialog(() -> WorkspaceServiceFileSelectorPanel.showDialog(null, "Open", true, 0, root.getPath(), workspace, true, false),
                dialog -> dialog.getCancelButton().doClick()).isEmpty());
    }
}

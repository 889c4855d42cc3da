/*
 * Starts a local mid-tier server, sets the env.definition.location property to its URL and runs
 * the Swing logon dialog, printing the status, user and environment it returns. When the logon
 * package carries a service loader, it opens a content chooser built from the navigation, folder
 * and authorization services, then a workspace file chooser, and prints each chosen item. The
 * package is disposed before the mid-tier stops, and the JVM is ended explicitly.
 */
package com.ralnoro.example;

import com.ralnoro.midtier.MidTierServer;
import com.ralnoro.swing.login.LogonPackage;
import com.ralnoro.swing.login.visual.SwingEnvironmentLogonManager;

import com.ralnoro.svcs.content.authorization.client.AuthorizationService;
import com.ralnoro.svcs.content.folder.client.FolderService;
import com.ralnoro.svcs.content.navigation.client.NavigationService;
import com.ralnoro.svcs.content.objecttype.client.ObjectTypeUIService;
import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.UtilitiesServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceService;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice.NavigationServiceFileSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.svcs.workspaceservice.WorkspaceServiceFileSelectorPanel;

import java.awt.Frame;
import java.util.Locale;

/**
 * The start: runs the stand-in mid-tier on loopback, points environment discovery at it and logs on
 * through the Swing dialog (users and passwords are in the mid-tier's data file, e.g. demo/demo).
 */
public class LogonExample {

    public static void main(String[] args) throws Exception {
        MidTierServer midTier = MidTierServer.start();
        // Set before the logon manager is created, so the manager is made after the property
        // already holds the mid-tier's URL.
        System.setProperty("env.definition.location", midTier.getEnvironmentURL());

        // No owner window: every dialog below is shown with a null frame.
        Frame frame = null;
        LogonPackage pkg = new SwingEnvironmentLogonManager(frame, Locale.getDefault()).fireLogon();
        // A null package is treated as a cancelled logon, so nothing is printed about status or
        // user and there is nothing to dispose.
        if (pkg == null) {
            System.out.println("The user cancelled the logon.");
        } else {
            System.out.println("Logon status: " + pkg.status);
            System.out.println("User: " + (pkg.user == null ? "(none)" : pkg.user.name));
            System.out.println("Environment: " + (pkg.environment == null ? "(none)" : pkg.environment.getName()));
            // Without a service loader no services can be loaded for the choosers, so both dialogs
            // are skipped but the package is still disposed.
            if (pkg.serviceLoader != null) {
                // Browses from the root "/" with services loaded from the logon's loader; the
                // object type UI service is set separately before the dialog opens.
                NavigationServiceFileSelectorPanel chooser = new NavigationServiceFileSelectorPanel("/",
                        pkg.serviceLoader.loadService(NavigationService.class), pkg.serviceLoader.loadService(FolderService.class),
                        pkg.serviceLoader.loadService(AuthorizationService.class), null);
                chooser.setObjectTypeUIService(pkg.serviceLoader.loadService(ObjectTypeUIService.class));
                // Prints one line per returned item, so choosing nothing prints nothing.
                for (RemoteFileMetadataInterface item : NavigationServiceFileSelectorPanel.showDialog(frame, "Choose content", true, 0, chooser)) {
                    System.out.println("Chosen content: " + item.getLocation());
                }
                WorkspaceService workspace = new WorkspaceService(pkg.serviceLoader.loadService(FileServiceInterface.class),
                        pkg.serviceLoader.loadService(UtilitiesServiceInterface.class), pkg.serviceLoader.loadService(LanguageServiceInterface.class));
                // Lists files through the workspace service built just above from the file,
                // utilities and language services.
                for (String file : WorkspaceServiceFileSelectorPanel.showDialog(frame, "Choose a file", true, 0, null, workspace, true, false)) {
                    System.out.println("Chosen file: " + file);
                }
            }
            // Only reached on a successful logon, so a cancelled logon has no package to release.
            pkg.dispose();
        }
        midTier.stop();
        // System.exit ends the JVM even if Swing threads are still alive after the dialogs close.
        System.exit(0);
    }
}

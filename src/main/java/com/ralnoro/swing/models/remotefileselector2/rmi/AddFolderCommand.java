/*
 * A command object set up through its setters, run with execute, then checked with isAddFailed.
 * Each execute works out the name and location afresh from the fields, so the settings carry over
 * between runs.
 */
package com.ralnoro.swing.models.remotefileselector2.rmi;

import com.ralnoro.commands.BaseCommand;
import com.ralnoro.swing.models.remotefileselector2.AddFolderInterface;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.visuals.remotefileselector2.RB;
import java.text.MessageFormat;

/**
 * Makes a folder through the model, in the "fullyQualifiedLocation" (else the model's location), named
 * "newName" (else the command's label). A name that exists there, or that the server refuses, is reported
 * with an IllegalArgumentException and nothing is made.
 */
public class AddFolderCommand extends BaseCommand {
    private static final String RB_KEY = "AddFolderCommand.";
    private final String label;
    private BaseRemoteFileModelInterface model;
    private String fullyQualifiedLocation;
    private String newName;
    /**
     * True after any run that threw, false only after a folder was made.
     */
    private boolean addFailed;

    public AddFolderCommand() {
        this(null);
    }

    public AddFolderCommand(String label) {
        super(null);
        this.label = label;
    }

    public void execute(Object parameter) {
        // Set before any check, so every exception below leaves the command marked as failed.
        addFailed = true;
        // Order of choice: the set new name, then the constructor label, then the bundle's default
        // folder name.
        String name = newName != null ? newName : (label != null ? label : RB.getStringResource(RB_KEY, "newFolder.txt"));
        // When no location was set, model.getLocation() is read here, so setModel must already
        // have been called.
        String location = fullyQualifiedLocation != null ? fullyQualifiedLocation : model.getLocation();
        if (!(model instanceof AddFolderInterface)) {
            throw new IllegalArgumentException(MessageFormat.format(RB.getStringResource(RB_KEY, "addFailed.txt"), new Object[] { name }));
        }
        AddFolderInterface folders = (AddFolderInterface) model;
        // An existing folder of that name stops the add before the server is asked to make
        // anything.
        if (folders.isExistingSubFolder(location, name)) {
            throw new IllegalArgumentException(RB.getStringResource(RB_KEY, "sameName.txt"));
        }
        // A null result from addFolder means nothing was made, and it is reported with the same
        // message as a model that cannot add folders.
        if (folders.addFolder(location, name) == null) {
            throw new IllegalArgumentException(MessageFormat.format(RB.getStringResource(RB_KEY, "addFailed.txt"), new Object[] { name }));
        }
        addFailed = false;
    }

    public boolean isAddFailed() { return addFailed; }
    public void setModel(BaseRemoteFileModelInterface model) { this.model = model; }
    public void setFullyQualifiedLocation(String location) { this.fullyQualifiedLocation = location; }
    public void setNewName(String newName) { this.newName = newName; }
}

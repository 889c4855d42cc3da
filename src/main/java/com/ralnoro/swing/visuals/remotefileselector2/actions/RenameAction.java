/*
 * Renames the selection with a preset or prompted name, passing the trimmed name to the inherited
 * action handling through the "newName" attribute. An IllegalArgumentException from the command is
 * shown as an error dialog.
 */
package com.ralnoro.swing.visuals.remotefileselector2.actions;

import com.ralnoro.commands.DynamicAttributeCommandInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.visuals.remotefileselector2.RB;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.List;
import javax.swing.JOptionPane;

/**
 * Renames the selected item with the action's command: the new name is the "newName" attribute when the
 * caller set one, else the name the user enters.
 */
public class RenameAction extends DataCellAction {
    public RenameAction() {
        super("RENAME_ACTION");
    }

    public void actionPerformed(ActionEvent event) {
        List nodes = getSelectedNodes();
        if (nodes.isEmpty()) {
            return;
        }
        String newName = (String) getValue("newName");
        if (newName == null) {
            Object table = getValue("table");
            // The first selected item's name is the dialog's initial text; a cancel returns null.
            newName = JOptionPane.showInputDialog(table instanceof Component ? (Component) table : null,
                    RB.getStringResource("RemoteFileSelector.", "newName.txt"), ((RemoteFileMetadataInterface) nodes.get(0)).getName());
        }
        // A cancelled, empty or blank name renames nothing.
        if (newName != null && newName.trim().length() > 0) {
            putValue("newName", newName.trim());
            super.actionPerformed(event);
        }
        // Cleared on every path, so a later run prompts again instead of reusing this name.
        putValue("newName", null);
    }

    protected void executeCommand(DynamicAttributeCommandInterface command) {
        try {
            command.execute(null);
        } catch (IllegalArgumentException e) {
            showError(e.getMessage());
        }
    }
}

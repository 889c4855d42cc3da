/*
 * Deletes the selected items one by one through a model that supports deleting, and shows the
 * first failure's message. It then marks the model for a refresh and announces its location so
 * views read it again.
 */
package com.ralnoro.swing.visuals.remotefileselector2.actions;

import com.ralnoro.swing.models.remotefileselector2.DeleteFileInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import java.awt.event.ActionEvent;
import java.util.Iterator;

/**
 * Deletes the selected items through the model, then reads the location again.
 */
public class DeleteAction extends DataCellAction {
    public DeleteAction() {
        super("DELETE_ACTION");
    }

    public void actionPerformed(ActionEvent event) {
        if (!(getModel() instanceof DeleteFileInterface)) {
            return;
        }
        // The first RuntimeException ends the loop, so items after the failing one are not
        // deleted.
        try {
            for (Iterator it = getSelectedNodes().iterator(); it.hasNext();) {
                ((DeleteFileInterface) getModel()).deleteItem((RemoteFileMetadataInterface) it.next());
            }
        } catch (RuntimeException e) {
            showError(e.getMessage());
        }
        getModel().setRefreshNeeded(true);
        fireLocationChanged();
    }
}

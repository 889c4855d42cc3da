package com.ralnoro.swing.visuals.remotefileselector2;

import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import java.util.List;
import javax.swing.JComponent;

/**
 * A view of the remote file selector's model.
 */
public interface RemoteFileComponentInterface {
    /** The component that shows the items (a TableView). */
    JComponent getViewComponent();

    void setModel(BaseRemoteFileModelInterface model);

    /** The selected items (RemoteFileMetadataInterface), in view order. */
    List getSelections();
}

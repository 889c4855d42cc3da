package com.ralnoro.actionprovider.util.remotefile2;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;

/**
 * Reads the remote file selector's state from a filter: its "model" and selected "node".
 */
public class SwingRemoteFileActionUtil extends RemoteFileActionUtil {
    public SwingRemoteFileActionUtil() {
    }

    /** The selected item the filter carries, or null. */
    public RemoteFileMetadataInterface getNode(ActionSupportFilter filter) {
        Object node = filter.getAttribute("node");
        return node instanceof RemoteFileMetadataInterface ? (RemoteFileMetadataInterface) node : null;
    }

    public Object getRemoteFileServerModel(ActionSupportFilter filter) {
        return filter.getAttribute("model");
    }

    /** DISABLED (1) when the model is at its root and may not go up, else the status given. */
    public int getDisabledIfUpRestricted(ActionSupportFilter filter, int status) {
        Object model = getRemoteFileServerModel(filter);
        if (model instanceof BaseRemoteFileModelInterface && ((BaseRemoteFileModelInterface) model).isUpwardPathRestricted()) {
            return 1;
        }
        return status;
    }

    /** The model's current location: the folder new items go into. */
    public String getRemoteFileServerModelParentPath(ActionSupportFilter filter) {
        return getCurrentLocation(filter);
    }

    public String getCurrentLocation(ActionSupportFilter filter) {
        Object model = getRemoteFileServerModel(filter);
        return model instanceof BaseRemoteFileModelInterface ? ((BaseRemoteFileModelInterface) model).getLocation() : null;
    }
}

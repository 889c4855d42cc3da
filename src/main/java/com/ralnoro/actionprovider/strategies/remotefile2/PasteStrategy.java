/*
 * Pastes the cut items into the current folder. It builds on DataCellStrategy with
 * PasteFileInterface and the key "paste", then narrows the status that the base produces by
 * checking the server model's paste buffer.
 */
package com.ralnoro.actionprovider.strategies.remotefile2;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.PasteFileInterface;

/**
 * Strategy of pasting the cut items into the current folder; enabled while items are cut.
 */
public class PasteStrategy extends DataCellStrategy {
    public PasteStrategy(boolean swing, RemoteFileActionUtil util) {
        super(swing, util, PasteFileInterface.class, "paste");
    }

    public int getActionStatus(BaseAction action, ActionSupportFilter filter) {
        // The base status comes from getStatus with false, not from the inherited getActionStatus,
        // and only an ENABLED result is looked at again.
        int status = getStatus(action, filter, false);
        Object model = getUtil().getRemoteFileServerModel(filter);
        // An ENABLED status becomes DISABLED when the paste buffer is empty, so getActions still
        // lists the action but greys it out. The cast runs only when the status is ENABLED.
        if (status == ENABLED && ((BaseRemoteFileModelInterface) model).getPasteBuffer().isEmpty()) {
            return DISABLED;
        }
        return status;
    }
}

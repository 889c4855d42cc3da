/*
 * Starts from the data-cell check, which needs a DeleteFileInterface model and a selected node,
 * and also hides the action when the model reports delete permissions and refuses the selected
 * node.
 */
package com.ralnoro.actionprovider.strategies.remotefile2;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.swing.models.remotefileselector2.DeleteFileInterface;
import com.ralnoro.swing.models.remotefileselector2.DeletePermissionsInterface;

/**
 * Strategy of deleting the selected item: offered where the model deletes and allows it.
 */
public class DeleteStrategy extends DataCellStrategy {
    public DeleteStrategy(boolean swing, RemoteFileActionUtil util) {
        super(swing, util, DeleteFileInterface.class, "delete");
    }

    public int getActionStatus(BaseAction action, ActionSupportFilter filter) {
        int status = super.getActionStatus(action, filter);
        Object model = getUtil().getRemoteFileServerModel(filter);
        // Only an ENABLED result is checked further, so a model without DeletePermissionsInterface
        // keeps the base status; a refusal gives NOT_AVAILABLE, hiding the action rather than
        // disabling it.
        if (status == ENABLED && model instanceof DeletePermissionsInterface
                && !((DeletePermissionsInterface) model).canDelete(getUtil().getNode(filter))) {
            return NOT_AVAILABLE;
        }
        return status;
    }
}

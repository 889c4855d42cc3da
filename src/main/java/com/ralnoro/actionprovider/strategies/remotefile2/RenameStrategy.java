/*
 * Offers renaming in the data cell area. DataCellStrategy with RenameFileInterface and the key
 * "rename" sets the base status, each action starts with an empty "newName", and a model that also
 * implements RenamePermissionsInterface can refuse the selected node.
 */
package com.ralnoro.actionprovider.strategies.remotefile2;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.swing.models.remotefileselector2.RenameFileInterface;
import com.ralnoro.swing.models.remotefileselector2.RenamePermissionsInterface;
import java.util.Locale;

/**
 * Strategy of renaming the selected item: offered where the model renames and allows it.
 */
public class RenameStrategy extends DataCellStrategy {
    public RenameStrategy(boolean swing, RemoteFileActionUtil util) {
        super(swing, util, RenameFileInterface.class, "rename");
    }

    protected void initializeActionAttributes(BaseAction action, String areaID, Locale locale) {
        super.initializeActionAttributes(action, areaID, locale);
        // Every action set up here starts with no new name.
        action.putValue("newName", null);
    }

    public int getActionStatus(BaseAction action, ActionSupportFilter filter) {
        int status = super.getActionStatus(action, filter);
        Object model = getUtil().getRemoteFileServerModel(filter);
        // Only an ENABLED status is checked again. When canRename refuses the filter's node, the
        // result is NOT_AVAILABLE, so getActions drops the action instead of greying it out.
        // Models without RenamePermissionsInterface keep the inherited status.
        if (status == ENABLED && model instanceof RenamePermissionsInterface
                && !((RenamePermissionsInterface) model).canRename(getUtil().getNode(filter))) {
            return NOT_AVAILABLE;
        }
        return status;
    }
}

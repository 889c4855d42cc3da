package com.ralnoro.actionprovider.strategies.remotefile2;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.strategies.BaseActionStrategy;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.actionprovider.util.remotefile2.SwingRemoteFileActionUtil;
import java.util.Locale;

/**
 * Base of the strategies of the actions on the selected items of the selector's table: they are offered
 * only when the model supports them (the given model type).
 */
public abstract class DataCellStrategy extends BaseActionStrategy {
    private final Class modelType;
    private final String labelKey;

    protected DataCellStrategy(boolean swing, RemoteFileActionUtil util, Class modelType, String labelKey) {
        super(swing, util);
        this.modelType = modelType;
        this.labelKey = labelKey;
    }

    public void setLocaleDependentDefaultAttributes(BaseAction action, String areaID, Locale locale) {
        setLabel(action, labelKey + ".txt", locale);
    }

    protected SwingRemoteFileActionUtil getUtil() {
        return (SwingRemoteFileActionUtil) getUtilObject();
    }

    /** NOT_AVAILABLE unless the model is of the supported type and, when needsNode, an item is selected. */
    protected int getStatus(BaseAction action, ActionSupportFilter filter, boolean needsNode) {
        int status = super.getActionStatus(action, filter);
        if (!modelType.isInstance(getUtil().getRemoteFileServerModel(filter)) || (needsNode && getUtil().getNode(filter) == null)) {
            return NOT_AVAILABLE;
        }
        return status;
    }

    public int getActionStatus(BaseAction action, ActionSupportFilter filter) {
        return getStatus(action, filter, true);
    }
}

package com.ralnoro.swing.visuals.remotefileselector2.actions;

import com.ralnoro.actionprovider.ActionProviderEvent;
import com.ralnoro.actionprovider.SwingAction;
import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.visuals.remotefileselector2.RB;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileComponentInterface;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JOptionPane;

/**
 * Base of the actions on the selected items of the selector's table ("component", "model" and "node"
 * attributes).
 */
public abstract class DataCellAction extends SwingAction {
    protected DataCellAction(String actionType) {
        setActionType(actionType);
        setCustom(false);
    }

    protected BaseRemoteFileModelInterface getModel() {
        return (BaseRemoteFileModelInterface) getValue("model");
    }

    /** The selected items of the view, or the item the action was offered for. */
    protected List getSelectedNodes() {
        Object component = getValue("component");
        List nodes = component instanceof RemoteFileComponentInterface
                ? ((RemoteFileComponentInterface) component).getSelections() : new ArrayList();
        if (nodes.isEmpty() && getValue("node") != null) {
            nodes.add(getValue("node"));
        }
        return nodes;
    }

    /** Tells the provider's listeners that the model's location changed. */
    protected void fireLocationChanged() {
        Map<String, String> info = new HashMap<String, String>(1);
        info.put("path", getModel().getLocation());
        ((SwingActionProvider) getActionProvider()).fireContentsChanged(new ActionProviderEvent(getModel(), info));
    }

    protected void showError(String message) {
        Object table = getValue("table");
        JOptionPane.showMessageDialog(table instanceof Component ? (Component) table : null, message,
                RB.getStringResource("RemoteFileSelector.", "error.txt"), JOptionPane.ERROR_MESSAGE);
    }
}

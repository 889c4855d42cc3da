/*
 * Shows the selector's location path in a combo box and the provider's toolbar actions beside it.
 * updatePath rebuilds the combo from the parent panel's model: entry 0 is the current location,
 * and the later entries are its parent folders. Choosing a later entry opens that folder through
 * the current view, which must be a RemoteFileTableComponent. refreshToolBarActions asks the
 * action provider again each time it is called.
 */
package com.ralnoro.swing.visuals.remotefileselector2;

import com.ralnoro.actionprovider.SwingAction;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * The selector's top row: the current location with its parent folders (choosing one opens it) and the
 * toolbar actions.
 */
public class RemoteFileButtonPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private final BaseRemoteFileSelectorPanel parentPanel;
    private final JComboBox pathBox = new JComboBox();
    private final JToolBar toolBar = new JToolBar();
    /**
     * Each row pairs a location at [0] with its display label at [1], and rows keep the same order
     * as the combo entries.
     */
    private String[][] folders = new String[0][];
    /**
     * Set while the combo is being rebuilt, because removeAllItems and addItem fire action events
     * that must not open folders.
     */
    private boolean updating;
    private RemoteFileComponentInterface viewComponent;

    public RemoteFileButtonPanel(BaseRemoteFileSelectorPanel parentPanel) {
        super(new BorderLayout(5, 5));
        this.parentPanel = parentPanel;
        toolBar.setFloatable(false);
        pathBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                int index = pathBox.getSelectedIndex();
                // Index 0 is the location already shown, so choosing it does nothing. Any other
                // index opens that row's location, provided the view has been set.
                if (!updating && index > 0 && index < folders.length && viewComponent instanceof RemoteFileTableComponent) {
                    ((RemoteFileTableComponent) viewComponent).openFolder(folders[index][0]);
                }
            }
        });
        add(pathBox, BorderLayout.CENTER);
        add(toolBar, BorderLayout.EAST);
    }

    /** Shows the model's location and its parents, the location first. */
    public void updatePath() {
        BaseRemoteFileModelInterface model = parentPanel.getModel();
        if (model == null) {
            return;
        }
        // Runs before the guard is set, so the folders array is already replaced when the combo
        // events fire.
        folders = model.parseIntoFoldersAndLocations(model.getLocation());
        updating = true;
        pathBox.removeAllItems();
        for (int i = 0; i < folders.length; i++) {
            pathBox.addItem(folders[i][1]);
        }
        updating = false;
    }

    public JComboBox getPathBox() {
        return pathBox;
    }

    /** Shows the toolbar actions the provider offers now. */
    public void refreshToolBarActions() {
        // Clears the toolbar first, so calling this again does not add duplicate buttons.
        toolBar.removeAll();
        List actions = parentPanel.getActionProvider().getActions(parentPanel.getToolbarFilter()).getActions();
        for (Object action : actions) {
            toolBar.add((SwingAction) action);
        }
        // Revalidate and repaint are needed because the buttons change after the toolbar may
        // already be showing.
        toolBar.revalidate();
        toolBar.repaint();
    }

    public void setRemoteFileViewComponent(RemoteFileComponentInterface viewComponent) {
        this.viewComponent = viewComponent;
    }
}

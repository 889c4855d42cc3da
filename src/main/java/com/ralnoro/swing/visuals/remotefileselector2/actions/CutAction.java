package com.ralnoro.swing.visuals.remotefileselector2.actions;

import java.awt.event.ActionEvent;
import java.util.List;

/**
 * Puts the selected items in the model's paste buffer, to be moved by a paste in another folder.
 */
public class CutAction extends DataCellAction {
    public CutAction() {
        super("CUT_ACTION");
    }

    public void actionPerformed(ActionEvent event) {
        List buffer = getModel().getPasteBuffer();
        buffer.clear();
        buffer.addAll(getSelectedNodes());
    }
}

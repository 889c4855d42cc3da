package com.ralnoro.actionprovider.strategies.remotefile2;

import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.swing.models.remotefileselector2.PasteFileInterface;

/**
 * Strategy of cutting the selected items, to paste them into another folder; offered where the model moves.
 */
public class CutStrategy extends DataCellStrategy {
    public CutStrategy(boolean swing, RemoteFileActionUtil util) {
        super(swing, util, PasteFileInterface.class, "cut");
    }
}

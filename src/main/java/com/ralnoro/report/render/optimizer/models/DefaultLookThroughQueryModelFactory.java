/*
 * Makes query models: the master gets a ClonedLookThroughQueryModel, which works on a copy of its
 * selection, and others get a plain LookThroughQueryModel.
 */
package com.ralnoro.report.render.optimizer.models;

import com.ralnoro.report.models.data.IQData;

public class DefaultLookThroughQueryModelFactory implements LookThroughQueryModelFactory {

    public LookThroughQueryModelInterface newInstance(IQData iqData, boolean isMaster) {
        return isMaster ? new ClonedLookThroughQueryModel(iqData) : new LookThroughQueryModel(iqData);
    }
}

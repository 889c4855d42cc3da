package com.ralnoro.report.render.optimizer.models;

import com.ralnoro.report.models.data.IQData;

public interface LookThroughQueryModelFactory {

    /**
     * For the master the model returned is a MasterQueryModel.
     */
    LookThroughQueryModelInterface newInstance(IQData iqData, boolean isMaster);
}

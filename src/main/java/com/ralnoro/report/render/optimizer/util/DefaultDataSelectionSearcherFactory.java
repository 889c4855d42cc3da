/*
 * Gives a new DataSelectionSearcher per call, which searches the given selection and the
 * information map above it.
 */
package com.ralnoro.report.render.optimizer.util;

import com.ralnoro.iquery.metadata.business.DataSelection;

public class DefaultDataSelectionSearcherFactory implements DataSelectionSearcherFactory {

    public DataSelectionSearcher newInstance(DataSelection dataSelection) {
        return new DataSelectionSearcher(dataSelection);
    }
}

/*
 * Makes a DataSelectionSearcher bound to the given data selection.
 */
package com.ralnoro.report.render.optimizer.util;

import com.ralnoro.iquery.metadata.business.DataSelection;

public interface DataSelectionSearcherFactory {

    DataSelectionSearcher newInstance(DataSelection dataSelection);
}

package com.ralnoro.dataselectors.export;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;

/**
 * Export selector adapter for OLAP data models.
 */
@SASScope("ALL")
public class OLAPExportSelectorAdapter extends BaseExportSelectorAdapter implements OLAPExportSelectorInterface {

    /**
     * Whether row labels should be repeated for each row of measures.
     */
    protected boolean isRepeatRowLabels;

    /**
     * OLAPExportSelectorAdapter
     */
    public OLAPExportSelectorAdapter() {
        // By default, row labels are repeated on every row.
        setIsRepeatRowLabels(true);
    }

    /**
     * Specifies whether row labels should be repeated for each row of measures.
     * @return specifies whether row labels should be repeated for each row of measures
     */
    public boolean isRepeatRowLabels() {
        return isRepeatRowLabels;
    }

    /**
     * Sets isRepeatRowLabels
     * @param isRepeatRowLabels
     */
    public void setIsRepeatRowLabels(boolean isRepeatRowLabels) {
        this.isRepeatRowLabels = isRepeatRowLabels;
    }

    /**
     * Gets the max number of rows to export from the data model.
     * @return the max number of rows to export from the data model
     */
    @SASScope
    public int getMaxNrows() {
        // MAX_NROWS is used when the model is not OLAP, when metadata or the row axis is missing,
        // or when an OLAPException is thrown, which is silently swallowed.
        int maxRows = MAX_NROWS;
        if (dataModel instanceof OLAPDataSetInterface) {
            ResultSetMetadataInterface metadata = null;
            AxisInterface rowAxis = null;

            try {
                metadata = ((OLAPDataSetInterface) dataModel).getResultSetMetadata();
                if (metadata != null) {
                    // axis 1 is the row axis
                    rowAxis = metadata.getAxis(1);
                    if (rowAxis != null) {
                        // The row axis tuple count replaces the default as is, even when it is
                        // larger than MAX_NROWS.
                        maxRows = rowAxis.getTupleCount();
                    }
                }
            } catch (OLAPException e) {}
        }
        return maxRows;
    }
}

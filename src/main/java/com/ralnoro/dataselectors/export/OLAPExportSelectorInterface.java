package com.ralnoro.dataselectors.export;

import com.ralnoro.codepolicy.SASScope;

/**
 * Export settings of an OLAP result.
 */
@SASScope("ALL")
public interface OLAPExportSelectorInterface {
    public boolean isRepeatRowLabels();

    public void setIsRepeatRowLabels(boolean isRepeatRowLabels);
}

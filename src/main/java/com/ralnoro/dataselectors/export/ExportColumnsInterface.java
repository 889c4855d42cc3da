package com.ralnoro.dataselectors.export;

import com.ralnoro.codepolicy.SASScope;

import java.util.List;

/**
 * The columns of a relational export: those chosen, those offered and those on view.
 */
@SASScope("ALL")
public interface ExportColumnsInterface {
    public void setColumns(int[] columns);

    public int[] getColumns();

    /**
     * @return a list of {name, index, image, disabled image} String arrays
     */
    public List getAvailableColumns();

    public void setViewer(Object viewer);

    public Object getViewer();

    public int[] getCurrentlyDisplayedColumnIndexes();

    public void setCurrentlyDisplayedColumnIndexes(int[] indexes);
}

package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

/**
 * Interface to hold information about being a 1D plot. Information is related
 * to where the data axis is located; horizontally or vertically.
 */
public interface OneDPlotInterface {

    /**
     * Is this cell 1d or composed of subcells
     * that are 1d. This can be used to check the internals of a TrellisGridCell
     * to see if any of them used the space on the categorical side for layout.
     * @return true if the data range is one dimensional such that it should
     * use the categorical axis to represent the "other" dimension.
     */
    public boolean isOneDimensional();

    /**
     * Return the orientation of the data axis.
     * If the data is on a horizontal side it will return true, meaning that
     * the data is drawn horizontally and should search for preferred best size
     * on the vertical direction (column size).
     * @return true if the data axis is horizontal and the best size check is
     * for the vertical sides (column size).  This returns false if this is
     * not a 1D plot.
     */
    public boolean isDataOnHorizontalSide();

    /**
     * Return the constant value to use for this 1D plot for
     * the size of the "other" axis.
     * @return Value representing the last "best size" for the "other" 
     * dimension for this 1D plot.
     */
    public int getPreferredSizeOnDataLessSide();
}

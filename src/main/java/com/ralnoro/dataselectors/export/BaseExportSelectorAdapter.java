package com.ralnoro.dataselectors.export;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.table.FormattedDataReturnedInterface;
import com.ralnoro.table.FormattedInterface;

/**
 * Abstract adapter for export data selectors containing fields and methods common to both the
 * ExportSelector and the OLAPExportSelector, such as the data model, type of output, row form and
 * number of rows to be exported.
 */
@SASScope("ALL")
public abstract class BaseExportSelectorAdapter implements ExportSelectorInterface, HTMLExportSelectorInterface,
        ExportHeadersFootersInterface {
    // *********************************
    // COMMON EXPORT VARIABLES
    // *********************************

    /**
     * Data model for export. Object could be TableModel or OLAPDataSetInterface.
     */
    protected Object dataModel;

    /**
     * Output type.
     */
    protected String outputType;

    /**
     * Specifies whether user wants to export all rows or a range of rows
     */
    protected String includeRows;

    /**
     * The initial row index if we are exporting a range of rows
     */
    protected int fromRow;

    /**
     * The final row index if we are exporting a range of rows
     */
    protected int toRow;

    /**
     * Flag to describe if formatted or raw data will be exported.
     */
    protected boolean isFormattedData;

    /**
     * The URLs for the CSS information to use for the HTML export if the user chooses to have the
     * HTML formatted
     */
    protected String[] cssURL;

    /**
     * The MIME type information for each of the CSS files to use for the HTML export if the user
     * chooses to have the HTML formatted
     */
    protected String[] cssMIMEType;

    /**
     * The media list information for each of the CSS files to use for the HTML export if the user
     * chooses to have the HTML formatted
     */
    protected String[] cssMediaList;

    /**
     * The title information for each of the CSS files to use for the HTML export if the user
     * chooses to have the HTML formatted
     */
    protected String[] cssTitle;

    /**
     * cssDefinitions - Array of HTMLExportCSSInfoInterface, built lazily from the CSS arrays
     */
    protected HTMLExportCSSInfoInterface[] cssDefinitions;

    /**
     * Array of header strings for the export.
     */
    protected String[] headers;

    /**
     * Array of footer strings for the export.
     */
    protected String[] footers;

    // *********************************
    // COMMON EXPORT CONSTRUCTOR
    // *********************************

    /**
     * Constructor for the BaseExportSelectorAdapter class.
     */
    public BaseExportSelectorAdapter() {
        // No subclass code has run yet, so dataModel is always null here. The instanceof test
        // fails, and every selector starts with formatted data on.
        if ((dataModel instanceof FormattedInterface) && (!((FormattedInterface) dataModel).isFormattedDataUsed())) {
            setIsFormattedData(false);
        } else {
            setIsFormattedData(true);
        }
    }

    // *********************************
    // COMMON EXPORT METHODS
    // *********************************

    /**
     * Sets the data model for export.
     * @param model
     */
    public void setDataModel(Object model) {
        // A null model is ignored, so setDataModel cannot clear the model. Passing the same model
        // again also skips the formatted-data check below.
        if ((dataModel == model) || (model == null)) {
            return;
        }
        dataModel = model;
        // This only ever turns formatted data off. A later model that does use formatted data does
        // not turn it back on, so a false value from an earlier model or a caller stays in place.
        if (model instanceof FormattedInterface) {
            if (!((FormattedInterface) model).isFormattedDataUsed()) {
                setIsFormattedData(false);
            }
        }
    }

    /**
     * Gets the data model for export.
     * @return - the data model for export.
     */
    public Object getDataModel() {
        return dataModel;
    }

    /**
     * Retrieves the output type for export.
     * @return - the output type for export.
     */
    public String getOutputType() {
        return outputType;
    }

    /**
     * Sets the type of output for export.
     * @param outputType
     */
    public void setOutputType(String outputType) {
        this.outputType = outputType;
    }

    /**
     * Sets whether the user wants to export all rows or a range of rows.
     * @param includeRows
     */
    public void setIncludeRows(String includeRows) {
        this.includeRows = includeRows;
    }

    /**
     * Retrieves the value that indicates whether the user wants to export all rows or a range of
     * rows.
     * @return - whether the user wants to export all rows or a range of rows.
     */
    public String getIncludeRows() {
        return includeRows;
    }

    /**
     * Sets the from row.
     * @param fromRow
     */
    public void setFromRowCount(int fromRow) {
        this.fromRow = fromRow;
    }

    /**
     * Retrieves the from row.
     * @return - the from row.
     */
    public int getFromRowCount() {
        return fromRow;
    }

    /**
     * Sets the to row.
     * @param toRow
     */
    public void setToRowCount(int toRow) {
        this.toRow = toRow;
    }

    /**
     * Retrieves the to row.
     * @return - the to row.
     */
    public int getToRowCount() {
        return toRow;
    }

    /**
     * Controls whether formatted data is returned or raw data.
     * @param isFormattedData
     */
    public void setIsFormattedData(boolean isFormattedData) {
        this.isFormattedData = isFormattedData;
    }

    /**
     * Retrieves whether the data should be exported as formatted data.
     * @return - whether the data should be exported as formatted data.
     */
    public boolean isFormattedData() {
        return isFormattedData;
    }

    /**
     * Derived from the number of user-requested rows to export.
     * @return - the starting row to be exported.
     */
    public int getStartRow() {
        // The from row is treated as 1-based and turned into a 0-based index. For example, from
        // row 5 gives start row 4. Any value of 0 or less, or an all-rows export, starts at 0.
        int startRow = 0;
        if ((PARTIAL_ROWS.equalsIgnoreCase(getIncludeRows())) && (getFromRowCount() > 0)) {
            startRow = getFromRowCount() - 1;
        }
        return startRow;
    }

    /**
     * Derived from the number of user-requested rows to export.
     * @return - the number of rows to export.
     */
    public int getNRows() {
        // A result of -1 means "all rows". For example, from 5 to 10 gives start 4 and 10 - 4 = 6
        // rows, which covers rows 5 through 10. A to row of 0 or less also gives -1. getStartRow
        // never returns a negative value.
        int nRows = -1;
        if ((PARTIAL_ROWS.equalsIgnoreCase(getIncludeRows())) && (getStartRow() >= 0) && (getToRowCount() > 0)) {
            nRows = getToRowCount() - getStartRow();
        }
        return nRows;
    }

    /**
     * Specifies if the data model allows raw data to be exported.
     * @return whether the conditions necessary to export raw data exist.
     */
    public boolean isRawDataAvailable() {
        // An OLAP model always reports raw data as available. A table model reports it only when
        // it does not return formatted data. Any other model, including null, reports false.
        boolean isAvailable = false;
        if (getDataModel() instanceof OLAPDataSetInterface) {
            isAvailable = true;
        } else if (getDataModel() instanceof FormattedDataReturnedInterface) {
            isAvailable = !((FormattedDataReturnedInterface) getDataModel()).isFormattedDataReturned();
        }
        return isAvailable;
    }

    /**
     * The cssURL array accessor method.
     * @return - the String[] used as the URLs of the CSS information to use in the HTML export.
     */
    public String[] getCssURL() {
        return cssURL;
    }

    /**
     * The cssURL array setter method. Changing the array clears the cached CSS definitions.
     * @param value
     */
    public void setCssURL(String[] value) {
        cssURL = value;
        // Clearing the cache makes getCSSInfo rebuild the definitions from the new arrays on its
        // next call. The other three CSS setters do the same.
        cssDefinitions = null;
    }

    /**
     * The cssMIMEType array accessor method.
     * @return - the String[] used as the MIME types of the CSS information to use in the HTML
     * export.
     */
    public String[] getCssMIMEType() {
        return cssMIMEType;
    }

    /**
     * The cssMIMEType array setter method. Changing the array clears the cached CSS definitions.
     * @param value
     */
    public void setCssMIMEType(String[] value) {
        cssMIMEType = value;
        cssDefinitions = null;
    }

    /**
     * The cssMediaList array accessor method.
     * @return - the String[] used as the media lists of the CSS information to use in the HTML
     * export.
     */
    public String[] getCssMediaList() {
        return cssMediaList;
    }

    /**
     * The cssMediaList array setter method. Changing the array clears the cached CSS definitions.
     * @param value
     */
    public void setCssMediaList(String[] value) {
        cssMediaList = value;
        cssDefinitions = null;
    }

    /**
     * The cssTitle array accessor method.
     * @return - the String[] used as the titles of the CSS information to use in the HTML export.
     */
    public String[] getCssTitle() {
        return cssTitle;
    }

    /**
     * The cssTitle array setter method. Changing the array clears the cached CSS definitions.
     * @param value
     */
    public void setCssTitle(String[] value) {
        cssTitle = value;
        cssDefinitions = null;
    }

    /**
     * A HTMLExportCSSInfoInterface array accessor method, for the HTML Export Selector.
     * @return HTMLExportCSSInfoInterface[]
     */
    public HTMLExportCSSInfoInterface[] getCSSInfo() {
        // The cache is built from cssURL's length. cssMediaList, cssMIMEType and cssTitle must be
        // non-null and at least that long, or this throws NullPointerException or
        // ArrayIndexOutOfBoundsException. A null or empty URL array returns null and leaves
        // nothing cached.
        if (cssDefinitions == null) {
            String[] cssURL = getCssURL();
            if (cssURL != null) {
                HTMLExportCSSInfo cssInfo = null;
                int nUrls = cssURL.length;
                if (nUrls > 0) {
                    cssDefinitions = new HTMLExportCSSInfoInterface[nUrls];
                    for (int i = 0; i < nUrls; i++) {
                        cssInfo = new HTMLExportCSSInfo();
                        // A null entry in any array is ignored by HTMLExportCSSInfo's setters, so
                        // that field keeps its built-in default.
                        cssInfo.setCSSMediaList(getCssMediaList()[i]);
                        cssInfo.setCSSMIMEType(getCssMIMEType()[i]);
                        cssInfo.setCSSTitle(getCssTitle()[i]);
                        cssInfo.setCSSURL(getCssURL()[i]);
                        cssDefinitions[i] = cssInfo;
                    }
                }
            }
        }
        return cssDefinitions;
    }

    /**
     * Retrieves the headers value. In this way you can add a title to the exported data.
     *
     * @return the headers
     */
    public String[] getHeaders() {
        return headers;
    }

    /**
     * Sets the Headers value. In this way you can add a title to the exported data.
     *
     * @param headers the headers to set
     */
    public void setHeaders(String[] headers) {
        this.headers = headers;
    }

    /**
     * Retrieves the footers value. In this way you can add a footer to the exported data.
     *
     * @return the footers
     */
    public String[] getFooters() {
        return footers;
    }

    /**
     * Sets the footers value. In this way you can add a footer to the exported data.
     *
     * @param footers the footers to set
     *
     */
    public void setFooters(String[] footers) {
        this.footers = footers;
    }

    /**
     * Gets the min number of rows to export from the data model.
     * @return the min number of rows to export from the data model
     */
    @SASScope
    public int getMinNrows() {
        // The minimum is the constant 1 whatever the data model holds. Only the maximum depends on
        // the model.
        return MIN_NROWS;
    }

    /**
     * Gets the max number of rows to export from the data model.
     * @return the max number of rows to export from the data model
     */
    @SASScope
    public abstract int getMaxNrows();
}

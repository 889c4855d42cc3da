package com.ralnoro.dataselectors.export;

import com.ralnoro.codepolicy.SASScope;

/**
 * Data model interface for export data selectors containing fields and methods common to both the
 * ExportSelector and the OLAPExportSelector, such as the type of output, row form, number of rows
 * to be exported. HTML related output formats are defined in HTMLExportSelectorInterface class.
 */
@SASScope("ALL")
public interface ExportSelectorInterface {

    // *********************************
    // FIRST PAGE (OUTPUT TYPE PAGE)
    // *********************************

    /**
     * Constant representing TSV type (tab-separated value) of export. This type can be output as
     * xls format
     */
    public static final String EXCEL_TSV_OUTPUT_TYPE = "TSV";

    /**
     * Constant representing CSV type (comma-separated value). This type can be output as xls format.
     */
    public static final String EXCEL_CSV_OUTPUT_TYPE = "CSV";

    /**
     * Constant representing XML export type.
     */
    public static final String EXCEL_XML_OUTPUT_TYPE = "XML";

    /**
     * Constant representing HTML export type.
     */
    public static final String EXCEL_HTML_OUTPUT_TYPE = "HTML";

    /**
     * Constant representing Word-specific HTML export type.
     */
    public static final String WORD_HTML_OUTPUT_TYPE = "WHTML";

    /**
     * Constant representing data row selection type (all rows).
     */
    public static final String ALL_ROWS = "A";

    /**
     * Constant representing data row selection type (partial rows).
     */
    public static final String PARTIAL_ROWS = "R";

    /**
     * Constant representing data export finish type (export to)
     */
    public static final String EXPORT_TO = "E";

    /**
     * Constant representing data export finish type (save as)
     */
    public static final String SAVE_AS = "S";

    /**
     * Constant representing data format (formatted data)
     */
    public static final String FORMATTED_DATA = "1";

    /**
     * Constant representing data format (raw data)
     */
    public static final String RAW_DATA = "0";

    /**
     * Constant representing row hierarchy label handling ("true", row labels are printed in each
     * row)
     */
    public static final String REPEAT_ROW_LABELS = "1";

    /**
     * Constant representing row hierarchy label handling ("false", row labels are not repeated for
     * each new row)
     */
    public static final String NOT_REPEAT_ROW_LABELS = "0";

    /**
     * The minimum number of rows the user is allowed to export
     */
    public static final int MIN_NROWS = 1;

    /**
     * The maximum number of rows the user is allowed to export
     */
    public static final int MAX_NROWS = 500000;

    /**
     * Sets the type of output for export.
     * @param outputType
     */
    public void setOutputType(String outputType);

    /**
     * Retrieves the output type for export.
     * @return - the output type for export.
     */
    public String getOutputType();

    /**
     * Sets whether the user wants to export all rows or a range of rows.
     * @param includeRows
     */
    public void setIncludeRows(String includeRows);

    /**
     * Retrieves the value that indicates whether the user wants to export all rows or a range of
     * rows.
     * @return - whether the user wants to export all rows or a range of rows.
     */
    public String getIncludeRows();

    /**
     * Sets the from row.
     * @param fromRow
     */
    public void setFromRowCount(int fromRow);

    /**
     * Retrieves the from row.
     * @return - the from row.
     */
    public int getFromRowCount();

    /**
     * Sets the to row.
     * @param toRow
     */
    public void setToRowCount(int toRow);

    /**
     * Retrieves the to row.
     * @return - the to row.
     */
    public int getToRowCount();

    /**
     * Controls whether formatted data is returned or raw data.
     * @param isFormattedData
     */
    public void setIsFormattedData(boolean isFormattedData);

    /**
     * Retrieves whether the data should be exported as formatted data.
     * @return - whether the data should be exported as formatted data.
     */
    public boolean isFormattedData();

    /**
     * Derived from the number of user-requested rows to export.
     * @return - the starting row to be exported.
     */
    public int getStartRow();

    /**
     * Derived from the number of user-requested rows to export.
     * @return - the number of rows to export.
     */
    public int getNRows();

    /**
     * Specifies if the data model allows raw data to be exported.
     * @return whether the conditions necessary to export raw data exist.
     */
    public boolean isRawDataAvailable();

    /**
     * Gets the min number of rows to export from the data model.
     * @return the min number of rows to export from the data model
     */
    @SASScope
    public int getMinNrows();

    /**
     * Gets the max number of rows to export from the data model.
     * @return the max number of rows to export from the data model
     */
    @SASScope
    public int getMaxNrows();

}

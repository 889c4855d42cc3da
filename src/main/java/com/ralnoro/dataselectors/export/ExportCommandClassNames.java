package com.ralnoro.dataselectors.export;

import com.ralnoro.codepolicy.SASScope;

/**
 * The name of the relational and OLAP command classes for the HTTP server.
 */
@SASScope("ALL")
public interface ExportCommandClassNames {
    /**
     * The Relational TSV export command class.
     */
    public static final String RELATIONAL_HTTP_EXPORT_TO_EXCEL_TSV_COMMAND_CLASS_NAME = "com.ralnoro.servlet.commands.jdbc.export.ExportToTabSeparatedCommand";

    /**
     * The Relational CSV export command class.
     */
    public static final String RELATIONAL_HTTP_EXPORT_TO_EXCEL_CSV_COMMAND_CLASS_NAME = "com.ralnoro.servlet.commands.jdbc.export.ExportToCSVCommand";

    /**
     * The Relational XML export command class.
     */
    public static final String RELATIONAL_HTTP_EXPORT_TO_EXCEL_XML_COMMAND_CLASS_NAME = "com.ralnoro.servlet.commands.jdbc.export.ExportToExcelXMLCommand";

    /**
     * The Relational HTML export command class.
     */
    public static final String RELATIONAL_HTTP_EXPORT_TO_EXCEL_HTML_COMMAND_CLASS_NAME = "com.ralnoro.servlet.commands.jdbc.export.ExportToHTMLCommand";
    /**
     * The OLAP TSV export command class.
     */
    public static final String OLAP_HTTP_EXPORT_TO_EXCEL_TSV_COMMAND_CLASS_NAME = "com.ralnoro.servlet.commands.olap.export.OLAPExportToTabSeparatedCommand";

    /**
     * The OLAP CSV export command class.
     */
    public static final String OLAP_HTTP_EXPORT_TO_EXCEL_CSV_COMMAND_CLASS_NAME = "com.ralnoro.servlet.commands.olap.export.OLAPExportToCSVCommand";

    /**
     * The OLAP XML export command class.
     */
    public static final String OLAP_HTTP_EXPORT_TO_EXCEL_XML_COMMAND_CLASS_NAME = "com.ralnoro.servlet.commands.olap.export.OLAPExportToExcelXMLCommand";

    /**
     * The OLAP HTML export command class.
     */
    public static final String OLAP_HTTP_EXPORT_TO_EXCEL_HTML_COMMAND_CLASS_NAME = "com.ralnoro.servlet.commands.olap.export.OLAPExportToHTMLCommand";
}

package com.ralnoro.dataselectors.export;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.commands.export.OLAPExportCommandInterface;
import com.ralnoro.commands.export.RelationalExportCommandV2Interface;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a utility class which creates the appropriate command when passed an output type and a
 * class loader.
 */
@SASScope("ALL")
public class ExportSelectorCommandFactory {
    private Map relationalExportCommandClassNames;

    private Map olapExportCommandClassNames;

    /**
     * A basic constructor method for this class.
     */
    public ExportSelectorCommandFactory() {
        // Keys are the output type constants. HashMap lookup is exact and case-sensitive, so "csv"
        // finds nothing and the getters return null.
        relationalExportCommandClassNames = new HashMap();
        relationalExportCommandClassNames.put(ExportSelectorInterface.EXCEL_TSV_OUTPUT_TYPE,
                ExportCommandClassNames.RELATIONAL_HTTP_EXPORT_TO_EXCEL_TSV_COMMAND_CLASS_NAME);
        relationalExportCommandClassNames.put(ExportSelectorInterface.EXCEL_CSV_OUTPUT_TYPE,
                ExportCommandClassNames.RELATIONAL_HTTP_EXPORT_TO_EXCEL_CSV_COMMAND_CLASS_NAME);
        relationalExportCommandClassNames.put(ExportSelectorInterface.EXCEL_XML_OUTPUT_TYPE,
                ExportCommandClassNames.RELATIONAL_HTTP_EXPORT_TO_EXCEL_XML_COMMAND_CLASS_NAME);
        relationalExportCommandClassNames.put(ExportSelectorInterface.EXCEL_HTML_OUTPUT_TYPE,
                ExportCommandClassNames.RELATIONAL_HTTP_EXPORT_TO_EXCEL_HTML_COMMAND_CLASS_NAME);
        // Word HTML has no command of its own; it maps to the same HTML command class as Excel
        // HTML.
        relationalExportCommandClassNames.put(ExportSelectorInterface.WORD_HTML_OUTPUT_TYPE,
                ExportCommandClassNames.RELATIONAL_HTTP_EXPORT_TO_EXCEL_HTML_COMMAND_CLASS_NAME);

        olapExportCommandClassNames = new HashMap();
        olapExportCommandClassNames.put(ExportSelectorInterface.EXCEL_TSV_OUTPUT_TYPE,
                ExportCommandClassNames.OLAP_HTTP_EXPORT_TO_EXCEL_TSV_COMMAND_CLASS_NAME);
        olapExportCommandClassNames.put(ExportSelectorInterface.EXCEL_CSV_OUTPUT_TYPE,
                ExportCommandClassNames.OLAP_HTTP_EXPORT_TO_EXCEL_CSV_COMMAND_CLASS_NAME);
        olapExportCommandClassNames.put(ExportSelectorInterface.EXCEL_XML_OUTPUT_TYPE,
                ExportCommandClassNames.OLAP_HTTP_EXPORT_TO_EXCEL_XML_COMMAND_CLASS_NAME);
        olapExportCommandClassNames.put(ExportSelectorInterface.EXCEL_HTML_OUTPUT_TYPE,
                ExportCommandClassNames.OLAP_HTTP_EXPORT_TO_EXCEL_HTML_COMMAND_CLASS_NAME);
        // The OLAP map mirrors the relational one, including Word HTML sharing the HTML command.
        olapExportCommandClassNames.put(ExportSelectorInterface.WORD_HTML_OUTPUT_TYPE,
                ExportCommandClassNames.OLAP_HTTP_EXPORT_TO_EXCEL_HTML_COMMAND_CLASS_NAME);
    }

    /**
     * Retrieves the appropriate output command.
     *
     * @param outputType (TSV, CSV, XML, HTML, WHTML)
     * @param loader the class loader being used
     * @return the appropriate output command interface object, or null if it cannot be created
     */
    public RelationalExportCommandV2Interface getRelationalCommand(String outputType, ClassLoader loader) {
        RelationalExportCommandV2Interface command = null;
        if ((outputType == null) || (loader == null)) {
            return command;
        }
        if (!relationalExportCommandClassNames.containsKey(outputType)) {
            return command;
        }
        Class c = null;
        try {
            // With initialize set to true, loading the class runs its static initializers in the
            // caller's loader. A class that cannot be found leaves c null, and the method returns
            // null without an error.
            c = Class.forName((String) relationalExportCommandClassNames.get(outputType), true, loader);
        } catch (ClassNotFoundException cfe) {
        }
        if (c == null) {
            return command;
        }
        try {
            // This needs an accessible no-argument constructor; access or instantiation failures
            // return null. A class that does not implement the interface throws
            // ClassCastException, which is not caught.
            command = (RelationalExportCommandV2Interface) c.newInstance();
        } catch (IllegalAccessException iae) {
        } catch (InstantiationException ie) {
        }

        return command;
    }

    /**
     * Retrieves the appropriate output command.
     *
     * @param outputType (TSV, CSV, XML, HTML, WHTML)
     * @param loader the class loader being used
     * @return the appropriate output command interface object, or null if it cannot be created
     */
    public OLAPExportCommandInterface getOLAPCommand(String outputType, ClassLoader loader) {
        OLAPExportCommandInterface command = null;
        if ((outputType == null) || (loader == null)) {
            return command;
        }
        if (!olapExportCommandClassNames.containsKey(outputType)) {
            return command;
        }

        Class c = null;
        try {
            // The loading and failure rules are the same as for getRelationalCommand.
            c = Class.forName((String) olapExportCommandClassNames.get(outputType), true, loader);
        } catch (ClassNotFoundException cfe) {
        }
        if (c == null) {
            return command;
        }
        try {
            // As above, a class of the wrong type throws ClassCastException, which is not caught.
            command = (OLAPExportCommandInterface) c.newInstance();
        } catch (IllegalAccessException iae) {
        } catch (InstantiationException ie) {
        }

        return command;
    }

}

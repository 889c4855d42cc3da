// Stand-in for the web tier's OLAP export command that writes an Excel XML spreadsheet.
package com.ralnoro.servlet.commands.olap.export;

public class OLAPExportToExcelXMLCommand extends OLAPExportCommand {
    public OLAPExportToExcelXMLCommand() {
        super("XML");
    }
}

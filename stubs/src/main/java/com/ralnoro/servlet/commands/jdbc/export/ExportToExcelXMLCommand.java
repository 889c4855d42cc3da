// Stand-in for the web tier's relational export command that writes an Excel XML spreadsheet.
package com.ralnoro.servlet.commands.jdbc.export;

public class ExportToExcelXMLCommand extends ExportCommand {
    public ExportToExcelXMLCommand() {
        super("XML");
    }
}

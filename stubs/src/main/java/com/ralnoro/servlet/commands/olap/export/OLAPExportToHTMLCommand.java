// Stand-in for the web tier's OLAP export command that writes an HTML table.
package com.ralnoro.servlet.commands.olap.export;

public class OLAPExportToHTMLCommand extends OLAPExportCommand {
    public OLAPExportToHTMLCommand() {
        super("HTML");
    }
}
